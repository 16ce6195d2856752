/*
 * Continuation for CardRepository2.syncCardUpdate. When resumed, it stores the outcome in result,
 * sets the top bit of state and calls syncCardUpdate again with itself; it keeps no other fields.
 */
package app.news.sync;

import app.card.error.ApiStatusException;

public final class UpdateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final CardRepository2 this$0;

    public UpdateContinuation(CardRepository2 cardRepository2, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = cardRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.syncCardUpdate(null, null, null, null, this);
    }
}
