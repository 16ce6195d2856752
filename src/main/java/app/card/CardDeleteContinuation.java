/*
 * Holds the suspended state of CardSyncService.syncCard: the value it resumes with in result, a
 * label whose sign bit invokeSuspend sets, and a Gson field. Resuming calls syncCard again with
 * this object as its continuation.
 */
package app.card;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardDeleteContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CardSyncService owner;
    public Gson gson;

    public CardDeleteContinuation(CardSyncService cardSyncService, Continuation continuation) {
        super(continuation);
        this.owner = cardSyncService;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncCard(null, null, null, null, this);
    }
}
