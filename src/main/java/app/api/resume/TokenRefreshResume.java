package app.api.resume;

/** Continuation of the suspending FavoriteCardsListRepository.getCards call. */
public final class TokenRefreshResume extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /** State-machine label; bit 31 flags the CPS rejoin. */
    public int label;

    /** Implicit receiver captured from the originating call site. */
    public final FavoriteCardsListRepository owner;

    /** Saved return value across the suspension point. */
    public Object result;

    public TokenRefreshResume(FavoriteCardsListRepository owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // OR keeps the low bits, so label 1 becomes 0x80000001, a negative int.
        label |= 0x80000000;
        // getCards takes no other arguments; result and label are set before this object is handed
        // back.
        return owner.getCards(this);
    }
}
