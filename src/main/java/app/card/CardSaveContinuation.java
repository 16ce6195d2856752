/*
 * Continuation object for CardKeysService.requestKeys. invokeSuspend saves the value it is resumed
 * with in result, sets the sign bit of label, and calls requestKeys again passing itself as the
 * continuation.
 */
package app.card;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardSaveContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CardKeysService owner;

    public CardSaveContinuation(CardKeysService cardKeysService, Continuation continuation) {
        super(continuation);
        this.owner = cardKeysService;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestKeys(0, null, null, this);
    }
}
