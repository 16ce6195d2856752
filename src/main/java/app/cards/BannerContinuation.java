/*
 * Resumes BannersRepository.getBanner after a suspension, with one saved int beside the resumed
 * value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class BannerContinuation extends ContinuationImpl {
    public BannersRepository outer;
    public int savedInt;
    public Object result;
    public int label;
    public final BannersRepository owner;

    public BannerContinuation(BannersRepository bannersRepository, Continuation continuation) {
        super(continuation);
        this.owner = bannersRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // result is written before the label change and the call, so it is set by the time
        // getBanner receives this object.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getBanner(0, this);
    }
}
