/*
 * State kept for CardService.syncCard: two byte arrays, a boxed count and limit, the resumed value
 * and a label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SyncCardsContinuation extends ContinuationImpl {
    public CardService outer;
    public byte[] first;
    public byte[] second;
    public Integer count;
    public Integer limit;
    public Object result;
    public int label;
    public final CardService owner;

    public SyncCardsContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets the sign bit without clearing others, so label 2 reads
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncCard(null, null, 0, 0, this);
    }
}
