/*
 * Continuation for PaymethodsRepository.getPaymethods that stores only the resumed value and a
 * label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PaymethodsContinuation extends ContinuationImpl {
    public PaymethodsRepository outer;
    public Object result;
    public int label;
    public final PaymethodsRepository owner;

    /**
     * super keeps the caller's continuation, which ContinuationImpl resumes once getPaymethods
     * produces its final result.
     */
    public PaymethodsContinuation(PaymethodsRepository paymethodsRepository, Continuation continuation) {
        super(continuation);
        this.owner = paymethodsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getPaymethods(this);
    }
}
