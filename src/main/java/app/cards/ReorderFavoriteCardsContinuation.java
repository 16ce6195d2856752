/*
 * Keeps a raw List named order, the resumed value and a label while
 * FavoriteCardsRepository.reorderFavoriteCards is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import java.util.List;

public final class ReorderFavoriteCardsContinuation extends ContinuationImpl {
    public FavoriteCardsRepository outer;
    public List order;
    public Object result;
    public int label;
    public final FavoriteCardsRepository owner;

    public ReorderFavoriteCardsContinuation(FavoriteCardsRepository favoriteCardsRepository, Continuation continuation) {
        super(continuation);
        this.owner = favoriteCardsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // reorderFavoriteCards receives a null list argument and this object as its continuation.
        return this.owner.reorderFavoriteCards(null, this);
    }
}
