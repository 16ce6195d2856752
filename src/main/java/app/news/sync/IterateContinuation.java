/*
 * Continuation for CardSession.moveGlobalCardsToUserSet. When resumed, it stores the outcome in
 * result, sets the top bit of state and calls that method again with itself; L$0 holds an Iterator
 * and L$1 a String across suspension.
 */
package app.news.sync;

import java.util.Iterator;

public final class IterateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CardSession cardManager;
    public Iterator L$0;
    public String L$1;
    public Object result;
    public int state;
    public final CardSession this$0;

    public IterateContinuation(CardSession virtualCardManager, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = virtualCardManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.moveGlobalCardsToUserSet(this);
    }
}
