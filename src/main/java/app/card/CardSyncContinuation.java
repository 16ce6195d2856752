/*
 * Suspension frame for CardOptionsRepository.fetchCardOptions, with a result slot, a label and a
 * Gson field. On resume, invokeSuspend stores the incoming value, flags the resume in the sign bit
 * of label, and re-enters fetchCardOptions with itself as the continuation.
 */
package app.card;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardSyncContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CardOptionsRepository owner;
    public Gson gson;

    public CardSyncContinuation(CardOptionsRepository cardOptionsRepository, Continuation continuation) {
        super(continuation);
        this.owner = cardOptionsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchCardOptions(0, null, null, null, null, null, this);
    }
}
