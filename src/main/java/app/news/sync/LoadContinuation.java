/*
 * Continuation for the static CardRepository.loadState. When resumed, it saves the outcome in
 * result, sets the top bit of state and calls loadState with its owning repository and itself;
 * L$0–L$2 and I$0 carry values across suspension.
 */
package app.news.sync;

import app.cards.CardApi;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CardRepository L$0;
    public byte[] L$1;
    public CardApi L$2;
    public int I$0;
    public Object result;
    public int state;
    public final CardRepository this$0;

    public LoadContinuation(CardRepository cardRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = cardRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return CardRepository.loadState(this.this$0, null, 0, this);
    }
}
