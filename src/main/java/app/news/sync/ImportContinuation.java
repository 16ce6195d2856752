package app.news.sync;

public final class ImportContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public VirtualCardManager cardManager;
    public String L$0;
    public byte[] L$1;
    public byte[] L$2;
    public int I$0;
    public Object result;
    public int state;
    public final VirtualCardManager this$0;

    public ImportContinuation(VirtualCardManager virtualCardManager, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = virtualCardManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws Exception {
        this.result = obj;
        // Sets the sign bit of state and keeps the other bits, then re-enters syncCardImage with
        // this object as the continuation.
        this.state |= Integer.MIN_VALUE;
        return VirtualCardManager.syncCardImage(this.this$0, null, 0, null, null, null, this);
    }
}
