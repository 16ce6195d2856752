/*
 * Keeps two byte arrays and a boxed count, plus the resumed value and label, while
 * CardService.getCardStatus is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class UpdateCardStatusContinuation extends ContinuationImpl {
    public CardService outer;
    public byte[] first;
    public byte[] second;
    public Integer count;
    public Object result;
    public int label;
    public final CardService owner;

    public UpdateCardStatusContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit is added; label 0 becomes Integer.MIN_VALUE and getCardStatus then gets
        // two nulls and this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCardStatus(null, null, this);
    }
}
