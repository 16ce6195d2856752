/*
 * Keeps a boxed Integer, a plain int, the resumed value and a label while
 * PromoRemoteRepository.removeApp is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PromoRemoteLoadContinuation extends ContinuationImpl {
    public PromoRemoteRepository outer;
    public Integer arg;
    public int savedInt;
    public Object result;
    public int label;
    public final PromoRemoteRepository owner;

    public PromoRemoteLoadContinuation(PromoRemoteRepository promoRemoteRepository, Continuation continuation) {
        super(continuation);
        this.owner = promoRemoteRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit is added, so label 1 reads as -2147483647 when removeApp is re-entered
        // with zero and this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.removeApp(0, this);
    }
}
