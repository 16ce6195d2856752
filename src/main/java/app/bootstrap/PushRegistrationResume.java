package app.bootstrap;

/** Continuation of the suspending PushIdentityStore.loadIdentity call. */
public final class PushRegistrationResume extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /** State-machine label; bit 31 flags the CPS rejoin. */
    public int label;

    /** Implicit receiver captured from the originating call site. */
    public final PushIdentityStore owner;

    /** Saved value across the suspension point. */
    public Object result;

    /** Result passed on resumption. */
    public Object payload;

    public PushRegistrationResume(PushIdentityStore owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Unlike the sibling continuations, the resumed value goes into payload, and result is
        // left for the saved value.
        this.payload = result;
        label |= 0x80000000;
        return owner.loadIdentity(this);
    }
}
