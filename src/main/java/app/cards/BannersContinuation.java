/*
 * Continuation for BannersRepository.getBanners that keeps no arguments of its own, only the
 * resumed value and a label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class BannersContinuation extends ContinuationImpl {
    public BannersRepository outer;
    public Object result;
    public int label;
    public final BannersRepository owner;

    /**
     * The caller's continuation passed to super is where ContinuationImpl delivers the final
     * outcome once getBanners completes.
     */
    public BannersContinuation(BannersRepository bannersRepository, Continuation continuation) {
        super(continuation);
        this.owner = bannersRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getBanners(this);
    }
}
