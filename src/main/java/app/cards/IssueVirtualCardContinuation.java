/*
 * Also resumes CardService.issueCard, but keeps a name, an alias, a boxed count and five plain
 * ints, with the label declared first and the owner last.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class IssueVirtualCardContinuation extends ContinuationImpl {
    public int label;
    public CardService outer;
    public String name;
    public Integer count;
    public String alias;
    public int p1;
    public int p2;
    public int p3;
    public int p4;
    public int p5;
    public Object result;
    public final CardService owner;

    public IssueVirtualCardContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // All five reference arguments are null; issueCard gets this object as its continuation.
        return this.owner.issueCard(null, null, null, null, null, this);
    }
}
