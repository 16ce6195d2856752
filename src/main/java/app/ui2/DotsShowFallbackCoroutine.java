/*
 * Coroutine body that shows SplashFragment's front and then back dot views, with the same steps as
 * DotsShowCoroutine. invoke makes a new instance for the continuation and runs invokeSuspend once.
 * It never suspends and returns Unit on success.
 */
package app.ui2;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DotsShowFallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SplashFragment fragment;

    public DotsShowFallbackCoroutine(SplashFragment splashFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = splashFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DotsShowFallbackCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DotsShowFallbackCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        SplashFragment splashFragment = this.fragment;
        View view = splashFragment.dotsFront;
        // An unset dotsFront throws here; the intrinsic always throws, so throw null is
        // unreachable.
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dotsFront");
            throw null;
        }
        view.setVisibility(0);
        View view2 = splashFragment.dotsBack;
        // 0 is View.VISIBLE; dotsBack is checked only after dotsFront has already been shown.
        if (view2 != null) {
            view2.setVisibility(0);
            return Unit.INSTANCE;
        }
        // Only an unset dotsBack reaches this point, and it leaves the front dots visible.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dotsBack");
        throw null;
    }
}
