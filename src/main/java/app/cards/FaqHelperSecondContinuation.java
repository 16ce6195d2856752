/*
 * Continuation for FaqHelperImpl.getFaqList that carries no saved arguments, just the resumed
 * value and a label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class FaqHelperSecondContinuation extends ContinuationImpl {
    public FaqHelperImpl outer;
    public Object result;
    public int label;
    public final FaqHelperImpl owner;

    /**
     * super receives the caller's continuation, which ContinuationImpl resumes with the final
     * outcome of getFaqList.
     */
    public FaqHelperSecondContinuation(FaqHelperImpl faqHelperImpl, Continuation continuation) {
        super(continuation);
        this.owner = faqHelperImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getFaqList(this);
    }
}
