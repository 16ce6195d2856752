/*
 * Resumes CardService.getCardProfiles, keeping no arguments of its own beyond the resumed value
 * and the label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadCardProfileListContinuation extends ContinuationImpl {
    public CardService outer;
    public Object result;
    public int label;
    public final CardService owner;

    /**
     * The continuation given to super is the one ContinuationImpl completes when getCardProfiles
     * returns its final value.
     */
    public LoadCardProfileListContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCardProfiles(this);
    }
}
