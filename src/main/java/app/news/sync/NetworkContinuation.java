/*
 * Suspension record for CardRepository2.purchase. invokeSuspend stores the resumed value in result
 * and sets the top bit of state, following the Kotlin coroutine convention for marking a resumed
 * call. It then re-enters purchase with placeholder arguments and itself.
 */
package app.news.sync;

import app.card.error.StatusException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class NetworkContinuation extends ContinuationImpl {

    public Object result;
    public int state;

    public final CardRepository2 owner;

    public NetworkContinuation(final CardRepository2 owner, final Continuation continuation) {
        super(continuation);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= 0x80000000;

        return owner.purchase(0, 0, 0, 0, 0, 0, null, this);
    }
}
