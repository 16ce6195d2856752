/*
 * Continuation for the static CardSession.syncCardImage. When resumed, it records the outcome in
 * result, sets the top bit of state and re-enters syncCardImage with its owner and itself;
 * cardManager, L$0–L$2 and I$0 carry values across suspension.
 */
package app.news.sync;

public final class ImportContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CardSession cardManager;
    public String L$0;
    public byte[] L$1;
    public byte[] L$2;
    public int I$0;
    public Object result;
    public int state;
    public final CardSession this$0;

    public ImportContinuation(CardSession virtualCardManager, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = virtualCardManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return CardSession.syncCardImage(this.this$0, null, 0, null, null, null, this);
    }
}
