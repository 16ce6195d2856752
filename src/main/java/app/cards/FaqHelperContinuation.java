/*
 * Resumes FaqHelperImpl.fetchFaq, keeping one saved int with the resumed value and the label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class FaqHelperContinuation extends ContinuationImpl {
    public FaqHelperImpl outer;
    public int savedInt;
    public Object result;
    public int label;
    public final FaqHelperImpl owner;

    public FaqHelperContinuation(FaqHelperImpl faqHelperImpl, Continuation continuation) {
        super(continuation);
        this.owner = faqHelperImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Writing result first means it is already set when fetchFaq is called with this object
        // below.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchFaq(0, this);
    }
}
