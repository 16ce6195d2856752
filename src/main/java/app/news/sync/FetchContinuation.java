/*
 * Continuation for the static CardRepository.loadKey. When resumed, it stores the outcome in
 * result, sets the top bit of state and calls loadKey again, passing its owning repository and
 * itself.
 */
package app.news.sync;

import app.card.error.ApiStatusException;

public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final CardRepository this$0;

    public FetchContinuation(CardRepository cardRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = cardRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return CardRepository.loadKey(this.this$0, null, this);
    }
}
