package app.api.resume;

/** Continuation of the suspending FavoriteCardAddRepository.addCard call. */
public final class ServiceCallResume extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /** State-machine label; bit 31 flags the CPS rejoin. */
    public int label;

    /** Implicit receiver captured from the originating call site. */
    public final FavoriteCardAddRepository owner;

    /** Saved return value across the suspension point. */
    public Object result;

    public ServiceCallResume(FavoriteCardAddRepository owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // OR keeps the low bits, so label 1 becomes 0x80000001, a negative int.
        label |= 0x80000000;
        // On re-entry the other three addCard arguments are passed as null; only this object
        // carries state.
        return owner.addCard(null, null, null, this);
    }
}
