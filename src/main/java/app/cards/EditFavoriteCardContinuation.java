/*
 * Suspension record for FavoriteCardsRepository.editFavoriteCard, keeping a card id, a boxed sort
 * order and an alias beside the resumed value and the label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class EditFavoriteCardContinuation extends ContinuationImpl {
    public FavoriteCardsRepository outer;
    public String cardId;
    public Integer sortOrder;
    public String alias;
    public Object result;
    public int label;
    public final FavoriteCardsRepository owner;

    public EditFavoriteCardContinuation(FavoriteCardsRepository favoriteCardsRepository, Continuation continuation) {
        super(continuation);
        this.owner = favoriteCardsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, a label of 0 becomes Integer.MIN_VALUE, while any existing low
        // bits are preserved unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.editFavoriteCard(null, null, null, this);
    }
}
