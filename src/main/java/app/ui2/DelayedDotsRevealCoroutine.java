/*
 * Coroutine body for SplashFragment that makes both dot views visible, clears splashPending and,
 * 3000 ms later, runs ScreenTask with mode 5 on the main thread. invoke creates a fresh instance
 * for the continuation and runs invokeSuspend once. Nothing suspends, so the body finishes in one
 * pass.
 */
package app.ui2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DelayedDotsRevealCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SplashFragment fragment;

    public DelayedDotsRevealCoroutine(SplashFragment splashFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = splashFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DelayedDotsRevealCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DelayedDotsRevealCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        SplashFragment splashFragment = fragment;
        View view = splashFragment.dotsFront;
        if (view == null) {
            // The Kotlin intrinsic always throws, so the throw null after it is never reached; an
            // unset dotsFront ends the coroutine with an exception.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dotsFront");
            throw null;
        }
        // 0 is View.VISIBLE.
        view.setVisibility(0);
        View view2 = splashFragment.dotsBack;
        if (view2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dotsBack");
            throw null;
        }
        view2.setVisibility(0);
        // Cleared only after both dot views have been made visible; if either view is unset, the
        // exception leaves the flag unchanged.
        splashFragment.splashPending = false;
        // The Handler is bound to the main looper, so the ScreenTask runs on the UI thread
        // whatever dispatcher ran this coroutine.
        new Handler(Looper.getMainLooper()).postDelayed(new ScreenTask(splashFragment, 5), 3000L);
        return Unit.INSTANCE;
    }
}
