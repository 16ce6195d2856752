/*
 * Holds one card id, the resumed value and a label while
 * FavoriteCardsRepository.removeFavoriteCard is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RemoveFavoriteCardContinuation extends ContinuationImpl {
    public FavoriteCardsRepository outer;
    public String cardId;
    public Object result;
    public int label;
    public final FavoriteCardsRepository owner;

    public RemoveFavoriteCardContinuation(FavoriteCardsRepository favoriteCardsRepository, Continuation continuation) {
        super(continuation);
        this.owner = favoriteCardsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // removeFavoriteCard is re-entered with a null id argument and this object, after result
        // was assigned.
        return this.owner.removeFavoriteCard(null, this);
    }
}
