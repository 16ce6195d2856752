/*
 * Suspension frame for CardProfileRepository.fetchProfile, holding a saved int, a result slot, a
 * label and a Gson field. invokeSuspend stores the resumed value, sets the sign bit of label, and
 * re-enters fetchProfile with this frame as its continuation.
 */
package app.card;

import com.google.gson.Gson;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardRefreshContinuation extends ContinuationImpl {
    public int savedValue;
    public Object result;
    public int label;
    public final CardProfileRepository owner;
    public Gson gson;

    public CardRefreshContinuation(CardProfileRepository cardProfileRepository, Continuation continuation) {
        super(continuation);
        this.owner = cardProfileRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchProfile(0, this);
    }
}
