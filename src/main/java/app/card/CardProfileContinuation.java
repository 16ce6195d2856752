/*
 * Continuation object for CardPurchaseRepository.purchase, with a result slot, a label and a Gson
 * field. invokeSuspend stores the value it is resumed with, sets the sign bit of label, and calls
 * purchase again with itself as the last argument.
 */
package app.card;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardProfileContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CardPurchaseRepository owner;
    public Gson gson;

    public CardProfileContinuation(CardPurchaseRepository repository, Continuation continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.purchase(0, null, null, null, null, null, 0, 0, 0, 0, 0, null, this);
    }
}
