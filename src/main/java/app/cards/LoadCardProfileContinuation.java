/*
 * Continuation for CardService.getCardProfile with one saved int next to the resumed value and
 * label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadCardProfileContinuation extends ContinuationImpl {
    public CardService outer;
    public int savedInt;
    public Object result;
    public int label;
    public final CardService owner;

    public LoadCardProfileContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // result is assigned first so it holds the delivered value when getCardProfile is called
        // with this object.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCardProfile(0, this);
    }
}
