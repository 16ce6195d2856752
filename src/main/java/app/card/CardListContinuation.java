/*
 * Continuation object for CardStateService.requestState. On resume, invokeSuspend keeps the
 * incoming value in result, flags the resume in the sign bit of label, and re-enters requestState
 * passing itself. It also holds a Gson reference.
 */
package app.card;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardListContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CardStateService owner;
    public Gson gson;

    public CardListContinuation(CardStateService cardStateService, Continuation continuation) {
        super(continuation);
        this.owner = cardStateService;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestState(0, null, null, null, null, null, this);
    }
}
