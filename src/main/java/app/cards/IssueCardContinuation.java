/*
 * Holds a name, an alias and three boxed integers alongside the resumed value and label while
 * CardService.issueCard is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class IssueCardContinuation extends ContinuationImpl {
    public CardService outer;
    public String name;
    public Integer count;
    public Integer order;
    public String alias;
    public Integer limit;
    public Object result;
    public int label;
    public final CardService owner;

    public IssueCardContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit keeps the low bits; label 2 becomes -2147483646 before issueCard
        // receives this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.issueCard(null, null, null, null, null, this);
    }
}
