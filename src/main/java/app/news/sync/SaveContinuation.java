/*
 * Continuation for CardRepository.fetchUpdate. When resumed, it records the outcome in result,
 * sets the top bit of state and calls fetchUpdate again with itself; L$0–L$3 hold a repository,
 * bytes, an Integer and a CardApi across suspension.
 */
package app.news.sync;

import app.card.error.ApiStatusException;
import app.cards.CardApi;

public final class SaveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CardRepository L$0;
    public byte[] L$1;
    public Integer L$2;
    public CardApi L$3;
    public Object result;
    public int state;
    public final CardRepository this$0;

    public SaveContinuation(CardRepository cardRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = cardRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.fetchUpdate(null, null, this);
    }
}
