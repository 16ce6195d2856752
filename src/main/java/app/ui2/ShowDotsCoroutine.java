/*
 * Coroutine body that shows SplashFragment's front and back dot views, front first, and finishes
 * in one step without suspending. If either view field is still null when it runs, it throws
 * Kotlin's uninitialized-property exception with that field's name.
 */
package app.ui2;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ShowDotsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Held so that invokeSuspend reads the fragment's view fields when the body runs, not when the
     * coroutine is created.
     */
    public final SplashFragment fragment;

    public ShowDotsCoroutine(SplashFragment splashFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = splashFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ShowDotsCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Entry point used by a launcher: it binds a new instance to the continuation and runs the
        // single step.
        ShowDotsCoroutine showDotsCoroutine = (ShowDotsCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showDotsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        SplashFragment splashFragment = fragment;
        View view = splashFragment.dotsFront;
        if (view != null) {
            // Shows the front dots first; both calls set View.VISIBLE.
            view.setVisibility(0);
            View view2 = splashFragment.dotsBack;
            if (view2 != null) {
                view2.setVisibility(0);
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("dotsBack");
            throw null;
        }
        // Reached only when dotsFront is null, in which case nothing has been made visible.
        Intrinsics.throwUninitializedPropertyAccessException("dotsFront");
        throw null;
    }
}
