/*
 * Carries two byte arrays, a boxed count and an int beside the resumed value and label while
 * CardService.getCardOptions is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadCardOptionsContinuation extends ContinuationImpl {
    public CardService outer;
    public byte[] first;
    public byte[] second;
    public Integer count;
    public int savedInt;
    public Object result;
    public int label;
    public final CardService owner;

    public LoadCardOptionsContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // getCardOptions receives two nulls, a zero and this object as the continuation.
        return this.owner.getCardOptions(null, null, 0, this);
    }
}
