/*
 * Continuation used by FavoriteCardsRepository.getFavoriteCards, holding only the resumed value
 * and the label beside its owner reference.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class GetFavoriteCardsContinuation extends ContinuationImpl {
    public FavoriteCardsRepository outer;
    public Object result;
    public int label;
    public final FavoriteCardsRepository owner;

    public GetFavoriteCardsContinuation(FavoriteCardsRepository favoriteCardsRepository, Continuation continuation) {
        super(continuation);
        this.owner = favoriteCardsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // getFavoriteCards takes no other argument, so this object is all it receives on re-entry.
        return this.owner.getFavoriteCards(this);
    }
}
