/*
 * Holds two strings, the resumed value and a label while CardService.getCardStatus is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class GetCardStatusContinuation extends ContinuationImpl {
    public CardService outer;
    public String first;
    public String second;
    public Object result;
    public int label;
    public final CardService owner;

    public GetCardStatusContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added; label 1 becomes -2147483647 and the low bits stay readable.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCardStatus(null, null, this);
    }
}
