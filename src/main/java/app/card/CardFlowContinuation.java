/*
 * Suspension frame for CardColorRepository.fetchColor. invokeSuspend stores the resumed value in
 * result, sets the sign bit of label and calls fetchColor again with this frame. The position
 * field can carry an int across the resume.
 */
package app.card;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardFlowContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public int position;
    public final CardColorRepository owner;

    public CardFlowContinuation(CardColorRepository repository, Continuation continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchColor(0, this);
    }
}
