/*
 * Continuation for PaymethodsRepository.removePaymethod with a name, an int id, the resumed value
 * and a label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RemovePaymethodContinuation extends ContinuationImpl {
    public PaymethodsRepository outer;
    public String name;
    public int id;
    public Object result;
    public int label;
    public final PaymethodsRepository owner;

    public RemovePaymethodContinuation(PaymethodsRepository paymethodsRepository, Continuation continuation) {
        super(continuation);
        this.owner = paymethodsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit turns label 0 into -2147483648 and leaves the lower bits untouched
        // for removePaymethod.
        this.label |= Integer.MIN_VALUE;
        return this.owner.removePaymethod(0, null, this);
    }
}
