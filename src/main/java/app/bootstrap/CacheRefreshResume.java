package app.bootstrap;

import app.flow.ComponentHolder;

/** Continuation of the suspending ComponentHolder.fetchInfo call; wraps a finished value in a Result. */
public final class CacheRefreshResume extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /** State-machine label; bit 31 flags the CPS rejoin. */
    public int label;

    /** Implicit receiver captured from the originating call site. */
    public final ComponentHolder owner;

    /** Saved return value across the suspension point. */
    public Object result;

    public CacheRefreshResume(ComponentHolder owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        Object ret = owner.fetchInfo(null, this);
        // The suspended marker is returned unwrapped so callers can tell suspension from a result.
        // Any other value, null included, is wrapped.
        if (ret == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) return ret;
        return app.result.Results.box(ret);
    }
}
