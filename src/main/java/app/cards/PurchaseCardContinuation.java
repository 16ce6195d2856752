/*
 * State for CardService.purchase: two byte arrays, a boxed count, a name and six plain ints,
 * beside the resumed value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PurchaseCardContinuation extends ContinuationImpl {
    public int p1;
    public Object result;
    public int label;
    public CardService outer;
    public byte[] first;
    public byte[] second;
    public Integer count;
    public String name;
    public int p2;
    public int p3;
    public int p4;
    public int p5;
    public int p6;
    public final CardService owner;

    public PurchaseCardContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // purchase is re-entered with two nulls, six zeros, another null and this object as the
        // continuation.
        return this.owner.purchase(null, null, 0, 0, 0, 0, 0, 0, null, this);
    }
}
