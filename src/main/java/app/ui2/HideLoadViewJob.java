/*
 * Hides the profile fragment's loader as a coroutine body: it clears the loaded flag and sets
 * loadView to GONE. It never suspends, so one run completes the whole change.
 */
package app.ui2;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class HideLoadViewJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProfileFragment fragment;

    public HideLoadViewJob(ProfileFragment profileFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = profileFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HideLoadViewJob(this.fragment, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope and the second a Continuation, or the casts
        // throw ClassCastException.
        return ((HideLoadViewJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ProfileFragment profileFragment = this.fragment;
        // The flag is cleared before the view check, so an unset loadView still leaves loaded
        // false when the exception is thrown.
        profileFragment.loaded = false;
        View view = profileFragment.loadView;
        if (view != null) {
            view.setVisibility(8);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadView");
        throw null;
    }
}
