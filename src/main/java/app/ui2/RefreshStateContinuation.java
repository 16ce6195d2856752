/*
 * Moves SplashFragment into offline mode by setting connectionState to the fragment's offlineState
 * value and then calling enterOfflineMode. create makes a fresh instance for the same fragment,
 * and invoke runs its body once with Unit.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RefreshStateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashFragment fragment;

    public RefreshStateContinuation(SplashFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RefreshStateContinuation(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RefreshStateContinuation task = (RefreshStateContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        SplashFragment fragment = this.fragment;
        // The state is assigned first, so it already equals offlineState when enterOfflineMode
        // runs.
        fragment.connectionState = fragment.offlineState;
        fragment.enterOfflineMode();
        return Unit.INSTANCE;
    }
}
