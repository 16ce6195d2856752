/*
 * Keeps one int, the resumed value and a label while CardService.getCardColor is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SetCardColorContinuation extends ContinuationImpl {
    public CardService outer;
    public int savedInt;
    public Object result;
    public int label;
    public final CardService owner;

    public SetCardColorContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the top bit ORed in, label 1 becomes -2147483647 and getCardColor gets zero and
        // this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCardColor(0, this);
    }
}
