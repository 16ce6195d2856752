package app.bootstrap;

import app.host.session.BaseFragment;

/** Continuation of the suspending SessionHolder.queryWithDispatcher call; wraps a finished value in a Result. */
public final class TokenFetchResume extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /** State-machine label; bit 31 flags the CPS rejoin. */
    public int label;

    /** Implicit receiver captured from the originating call site. */
    public final BaseFragment owner;

    /** Saved return value across the suspension point. */
    public Object result;

    public TokenFetchResume(BaseFragment owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        Object ret = owner.queryWithDispatcher(null, null, this);
        // The suspended marker is returned unwrapped so callers can tell suspension from a result.
        // Any other value, null included, is wrapped.
        if (ret == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) return ret;
        return app.result.Results.box(ret);
    }
}
