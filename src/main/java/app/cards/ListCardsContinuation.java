/*
 * Continuation for CardService.getCards that stores only the resumed value and a label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ListCardsContinuation extends ContinuationImpl {
    public CardService outer;
    public Object result;
    public int label;
    public final CardService owner;

    /**
     * Passing the caller's continuation to super lets ContinuationImpl hand on the result once
     * getCards finishes.
     */
    public ListCardsContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCards(this);
    }
}
