/*
 * Continuation for BannerLoader3.loadBanner. When resumed, it stores the outcome in result, sets
 * the top bit of state and calls loadBanner again with itself; I$0 carries an int across the
 * suspension.
 */
package app.news.sync;

public final class CountContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int I$0;
    public Object result;
    public int state;
    public final BannerLoader3 this$0;

    public CountContinuation(BannerLoader3 bannerLoader3, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = bannerLoader3;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.loadBanner(0, this);
    }
}
