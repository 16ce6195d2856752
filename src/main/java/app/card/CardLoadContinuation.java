/*
 * Suspension frame for CardListRepository.fetchCardList. invokeSuspend records the resumed value
 * in result, sets the sign bit of label, and hands itself back to fetchCardList so that call can
 * continue.
 */
package app.card;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardLoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CardListRepository owner;

    public CardLoadContinuation(CardListRepository cardListRepository, Continuation continuation) {
        super(continuation);
        this.owner = cardListRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchCardList(this);
    }
}
