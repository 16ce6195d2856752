/*
 * Holds two byte arrays, a boxed count and a boxed limit beside the resumed value and label while
 * CardService.syncCard is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SetCardOptionsContinuation extends ContinuationImpl {
    public CardService outer;
    public byte[] first;
    public byte[] second;
    public Integer count;
    public Integer limit;
    public Object result;
    public int label;
    public final CardService owner;

    public SetCardOptionsContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // syncCard receives two nulls, two zeros and this object as the continuation.
        return this.owner.syncCard(null, null, 0, 0, this);
    }
}
