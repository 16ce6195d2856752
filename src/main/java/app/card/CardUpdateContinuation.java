/*
 * Continuation object for CardProfileListRepository.fetchProfileList. invokeSuspend keeps the
 * value it is resumed with in result, sets the sign bit of label, and calls fetchProfileList again
 * with this frame so that call can continue.
 */
package app.card;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CardUpdateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CardProfileListRepository owner;

    public CardUpdateContinuation(CardProfileListRepository cardProfileListRepository, Continuation continuation) {
        super(continuation);
        this.owner = cardProfileListRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchProfileList(this);
    }
}
