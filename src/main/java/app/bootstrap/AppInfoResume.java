package app.bootstrap;

import com.vk.push.common.AppInfo;

/** Continuation of the suspending PushIdentityStore.register call. */
public final class AppInfoResume extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /** Saved int local across the suspension point. */
    public int label;

    /** Implicit receiver captured from the originating call site. */
    public final PushIdentityStore owner;

    /** Result passed on resumption. */
    public Object result;

    /** Saved store reference across the suspension point. */
    public PushIdentityStore owner2;

    /** Saved app info across the suspension point. */
    public com.vk.push.common.AppInfo appInfo;

    /** State-machine label; bit 31 flags the CPS rejoin. */
    public int state;

    public AppInfoResume(PushIdentityStore owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Here the bit-31 flag goes on state, not label. label holds a saved int local.
        state |= 0x80000000;
        // The first register argument is passed as null on re-entry.
        return owner.register(null, this);
    }
}
