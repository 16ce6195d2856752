/*
 * Also resumes CardService.purchase, keeping two byte arrays, a boxed count and limit, a name and
 * five plain ints alongside the resumed value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PurchaseVirtualCardContinuation extends ContinuationImpl {
    public int p1;
    public Object result;
    public int label;
    public CardService outer;
    public byte[] first;
    public byte[] second;
    public Integer count;
    public Integer limit;
    public String name;
    public int p2;
    public int p3;
    public int p4;
    public int p5;
    public final CardService owner;

    public PurchaseVirtualCardContinuation(CardService cardService, Continuation continuation) {
        super(continuation);
        this.owner = cardService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE keeps the low bits, so label 3 becomes -2147483645 before
        // purchase receives this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.purchase(null, null, 0, 0, 0, 0, 0, 0, null, this);
    }
}
