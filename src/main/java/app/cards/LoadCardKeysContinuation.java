/*
 * State for CardService.keys: a byte array of keys, a boxed count and a plain int, plus the
 * resumed value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadCardKeysContinuation extends ContinuationImpl {
    public CardService outer;
    public byte[] keys;
    public Integer count;
    public int savedInt;
    public Object result;
    public int label;
    public final CardService owner;

    public LoadCardKeysContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR adds only the sign bit, so label 1 reads -2147483647 and keeps its low bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.keys(0, null, null, this);
    }
}
