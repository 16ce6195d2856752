/*
 * Continuation for CardRepository2.fetchSectorKey. When resumed, it stores the outcome in result,
 * sets the top bit of state and calls fetchSectorKey again with itself; L$0 and I$0 carry values
 * across suspension.
 */
package app.news.sync;

public final class ProcessContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CardRepository2 L$0;
    public int I$0;
    public Object result;
    public int state;
    public final CardRepository2 this$0;

    public ProcessContinuation(CardRepository2 cardRepository2, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = cardRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.fetchSectorKey(0, null, 0, this);
    }
}
