package app.ui2;

import android.view.View;
import androidx.vectordrawable.graphics.drawable.g_2;
import i3.CoroutineScope2;
import m2.Unit;
import coroutines.context.Continuation;
import r2.CoroutineSingletons;
import s2.SuspendLambda;
import y2.Function2;

/**
 * Sets the profile's loaded flag and makes its load view visible (0 is View.VISIBLE). This is the
 * mirror of HideLoadViewJob.
 */
public final class ShowLoadViewJob extends SuspendLambda implements Function2 {
    public final ProfileFragment fragment;

    public ShowLoadViewJob(ProfileFragment profileFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = profileFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowLoadViewJob(this.fragment, continuation);
    }

    @Override // y2.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowLoadViewJob) create((CoroutineScope2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        ProfileFragment profileFragment = this.fragment;
        // The flag goes true before the null check, so it stays set even when the view is missing
        // and this throws.
        profileFragment.loaded = true;
        View view = profileFragment.loadView;
        if (view != null) {
            view.setVisibility(0);
            return Unit.INSTANCE;
        }
        // Reached only if loadView was never assigned. The exception is not caught here.
        g_2.u0("loadView");
        throw null;
    }
}
