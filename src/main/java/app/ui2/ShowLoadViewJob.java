/*
 * Shows the profile fragment's loader as a coroutine body. It sets the loaded flag to true and
 * makes loadView VISIBLE, which is the reverse of the hide job.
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

public final class ShowLoadViewJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProfileFragment fragment;

    public ShowLoadViewJob(ProfileFragment profileFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = profileFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowLoadViewJob(this.fragment, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowLoadViewJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ProfileFragment profileFragment = this.fragment;
        // The flag is set before the view check, so it is already true when an unset loadView
        // makes the job throw.
        profileFragment.loaded = true;
        View view = profileFragment.loadView;
        if (view != null) {
            view.setVisibility(0);
            return Unit.INSTANCE;
        }
        // No catch is present here, so the uninitialized-property exception reaches whatever scope
        // launched the job.
        Intrinsics.throwUninitializedPropertyAccessException("loadView");
        throw null;
    }
}
