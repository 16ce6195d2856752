/*
 * Continuation for MapRepositoryImpl.buildMapItem. When resumed, it keeps the outcome in result,
 * sets the top bit of state and re-enters buildMapItem with itself. The L$0–L$5 and I$0 fields
 * carry lists, strings and other values across suspension.
 */
package app.news.sync;

import java.util.List;

public final class PaymethodsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public List L$2;
    public Object L$3;
    public String L$4;
    public List L$5;
    public int I$0;
    public Object result;
    public int state;
    public final MapRepositoryImpl this$0;

    public PaymethodsContinuation(MapRepositoryImpl mapRepositoryImpl, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = mapRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.buildMapItem(null, null, null, this);
    }
}
