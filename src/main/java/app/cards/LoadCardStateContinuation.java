/*
 * Keeps a name and a boxed count along with the resumed value and label while
 * CardService.getCardState is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadCardStateContinuation extends ContinuationImpl {
    public CardService outer;
    public String name;
    public Integer count;
    public Object result;
    public int label;
    public final CardService owner;

    public LoadCardStateContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set, low bits kept: label 0 becomes Integer.MIN_VALUE before getCardState is
        // re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCardState(null, null, 0, this);
    }
}
