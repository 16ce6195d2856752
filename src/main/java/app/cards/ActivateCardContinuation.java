/*
 * Suspension state for CardService.syncCard: two byte arrays, two boxed integers, the resumed
 * value and a label; the owner is fixed once, the rest are public and mutable.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ActivateCardContinuation extends ContinuationImpl {
    public CardService outer;
    public byte[] first;
    public byte[] second;
    public Integer count;
    public Integer limit;
    public Object result;
    public int label;
    public final CardService owner;

    public ActivateCardContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters syncCard with null and zero arguments, passing this object as the
        // continuation.
        return this.owner.syncCard(null, null, 0, 0, this);
    }
}
