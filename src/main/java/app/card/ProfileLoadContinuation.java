/*
 * Suspension frame for CardStatusService.requestStatus, holding a result slot, a label and a Gson
 * field. invokeSuspend records the resumed value, sets the sign bit of label, and re-enters
 * requestStatus passing itself as the continuation.
 */
package app.card;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileLoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CardStatusService owner;
    public Gson gson;

    public ProfileLoadContinuation(CardStatusService cardStatusService, Continuation continuation) {
        super(continuation);
        this.owner = cardStatusService;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestStatus(null, null, this);
    }
}
