package app.bootstrap;

import app.host.session.SessionChannel;

/** Continuation of the suspending SessionChannel.subscribe call. */
public final class ChannelSubscribeResume extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /** Saved int local across the suspension point. */
    public int label;

    /** Implicit receiver captured from the originating call site. */
    public final SessionChannel owner;

    /** Result passed on resumption. */
    public Object result;

    /** Saved channel reference across the suspension point. */
    public SessionChannel channel;

    /** Saved boolean local across the suspension point. */
    public boolean enabled;

    /** State-machine label; bit 31 flags the CPS rejoin. */
    public int state;

    public ChannelSubscribeResume(SessionChannel owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The flag goes on state; label here holds a saved int local, not the state.
        state |= 0x80000000;
        // On re-entry subscribe is called with false, whatever the saved enabled field holds.
        return owner.subscribe(false, this);
    }
}
