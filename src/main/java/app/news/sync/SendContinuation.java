/*
 * Continuation for the static CardRepository2.fetchCardOptions. When resumed, it saves the outcome
 * in result, sets the top bit of state and calls fetchCardOptions with its owner and itself; L$0,
 * L$1 and I$0 carry values across suspension.
 */
package app.news.sync;

public final class SendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CardRepository2 L$0;
    public byte[] L$1;
    public int I$0;
    public Object result;
    public int state;
    public final CardRepository2 this$0;

    public SendContinuation(CardRepository2 cardRepository2, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = cardRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return CardRepository2.fetchCardOptions(this.this$0, null, null, 0, 0, this);
    }
}
