/*
 * Saved state for a call into CardService.getCardStatus, holding a name and a boxed count along
 * with the resumed value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class BlockCardContinuation extends ContinuationImpl {
    public CardService outer;
    public String name;
    public Integer count;
    public Object result;
    public int label;
    public final CardService owner;

    public BlockCardContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both arguments are null here; getCardStatus receives this object as its continuation.
        return this.owner.getCardStatus(null, null, this);
    }
}
