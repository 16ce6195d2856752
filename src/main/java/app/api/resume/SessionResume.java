package app.api.resume;

/** Continuation of the suspending FavoriteCardRemoveRepository.removeCard call. */
public final class SessionResume extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /** State-machine label; bit 31 flags the CPS rejoin. */
    public int label;

    /** Implicit receiver captured from the originating call site. */
    public final FavoriteCardRemoveRepository owner;

    /** Saved return value across the suspension point. */
    public Object result;

    public SessionResume(FavoriteCardRemoveRepository owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // OR keeps the low bits, so label 2 becomes 0x80000002, a negative int.
        label |= 0x80000000;
        // On re-entry the removeCard argument is passed as null; only this object carries state
        // across the call.
        return owner.removeCard(null, this);
    }
}
