/*
 * Continuation for PromoRemoteRepository.fetchApps with just the resumed value and a label beside
 * the owner.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PromoRemoteContinuation extends ContinuationImpl {
    public PromoRemoteRepository outer;
    public Object result;
    public int label;
    public final PromoRemoteRepository owner;

    public PromoRemoteContinuation(PromoRemoteRepository promoRemoteRepository, Continuation continuation) {
        super(continuation);
        this.owner = promoRemoteRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // result is stored before the sign bit is set and fetchApps is re-entered with this
        // object.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchApps(this);
    }
}
