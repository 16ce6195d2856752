/*
 * Holds the paused state of FavoriteCardsRepository.addFavoriteCard, keeping a card id, a boxed
 * sort order and an alias beside the resumed value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class AddFavoriteCardContinuation extends ContinuationImpl {
    public FavoriteCardsRepository outer;
    public String cardId;
    public Integer sortOrder;
    public String alias;
    public Object result;
    public int label;
    public final FavoriteCardsRepository owner;

    public AddFavoriteCardContinuation(FavoriteCardsRepository favoriteCardsRepository, Continuation continuation) {
        super(continuation);
        this.owner = favoriteCardsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so a label of 1 reads as -2147483647
        // and its low bits survive.
        this.label |= Integer.MIN_VALUE;
        return this.owner.addFavoriteCard(null, null, null, this);
    }
}
