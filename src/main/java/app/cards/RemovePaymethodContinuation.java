package app.cards;

import coroutines.ContinuationBase;
import coroutines.context.Continuation;

public final class RemovePaymethodContinuation extends ContinuationBase {
    public PaymethodsRepository outer;
    public String name;
    /**
     * id is a primitive int, so it cannot be null and starts at 0; name is a String field that
     * starts null.
     */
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
        this.label |= Integer.MIN_VALUE;
        return this.owner.removePaymethod(0, null, this);
    }
}
