/*
 * Refreshes TransportCardFragment after an operation. It calls the static refreshCard first and
 * then reloads the card info model. create makes a fresh instance for the same fragment, and
 * invoke runs its body once with Unit and returns Unit.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class OperationFinishContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TransportCardFragment fragment;

    public OperationFinishContinuation(TransportCardFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new OperationFinishContinuation(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        OperationFinishContinuation task = (OperationFinishContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        TransportCardFragment fragment = this.fragment;
        // refreshCard runs before the model reload, and both run in the same pass on the caller's
        // thread, since nothing here suspends.
        TransportCardFragment.refreshCard(fragment);
        fragment.getCardInfoModel().reload();
        return Unit.INSTANCE;
    }
}
