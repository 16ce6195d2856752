/*
 * Ends loading on the fast-pay activity and empties the shared card info view model, as a
 * coroutine body that never suspends. No exception handling is applied here, so a failure in
 * either call propagates to the launching scope.
 */
package app.ui2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ru.cyvezo.transport.activity.FastPayActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResetStateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FastPayActivity activity;

    public ResetStateJob(FastPayActivity fastPayActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetStateJob(this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetStateJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        FastPayActivity fastPayActivity = this.activity;
        // Loading is turned off before the state is cleared. If clearState throws, the loader is
        // already hidden but the old card state remains.
        fastPayActivity.setLoading(false);
        fastPayActivity.getSharedCardInfoViewModel().clearState();
        return Unit.INSTANCE;
    }
}
