package app.cards;

import coroutines.ContinuationBase;
import coroutines.context.Continuation;

public final class ListCardsContinuation extends ContinuationBase {
    public CardService outer;
    public Object result;
    public int label;
    public final CardService owner;

    public ListCardsContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // result must be set before listCards runs again, because the re-entered call receives
        // only this object, not the value itself.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.listCards(this);
    }
}
