/*
 * Runs as a coroutine body that empties App.pendingRequests while holding App.lock, so the clear
 * does not interleave with other code that locks on the same object. Any exception during the
 * clear is swallowed, and the body finishes with Unit either way.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import ru.cyvezo.transport.App;

public final class ClearCacheCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ClearCacheCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearCacheCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ClearCacheCoroutine clearCacheCoroutine = (ClearCacheCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        clearCacheCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        try {
            synchronized (App.lock) {
                App.pendingRequests.clear();
            }
        } catch (Exception ignored) {
        }
        return Unit.INSTANCE;
    }
}
