package app.ui2;

import android.view.View;
import androidx.vectordrawable.graphics.drawable.g_2;
import i3.CoroutineScope2;
import m2.Unit;
import coroutines.context.Continuation;
import r2.CoroutineSingletons;
import ru.cyvezo.transport.activity.FastPayActivity;
import s2.SuspendLambda;
import y2.Function2;

/**
 * Hides both fast-pay loaders and restores the home-up state. This undoes UpdateLoadViewsJob.
 */
public final class HideLoadViewsJob extends SuspendLambda implements Function2 {
    public final FastPayActivity activity;

    public HideLoadViewsJob(FastPayActivity fastPayActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HideLoadViewsJob(this.activity, continuation);
    }

    @Override // y2.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((HideLoadViewsJob) create((CoroutineScope2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        FastPayActivity fastPayActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        try {
            // Cleared first, reversing the true set by UpdateLoadViewsJob, even if a loader view
            // below turns out to be missing.
            fastPayActivity.skipActionBarSync = false;
            View view = fastPayActivity.loadView;
            if (view == null) {
                g_2.u0("loadView");
                throw null;
            }
            view.setVisibility(8);
            View view2 = fastPayActivity.loadViewBlue;
            if (view2 == null) {
                g_2.u0("loadViewBlue");
                throw null;
            }
            view2.setVisibility(8);
            if (fastPayActivity.p() != null) {
                androidx.appcompat.app.a_2 actionBar = fastPayActivity.p();
                g_2.q(actionBar);
                // Reapplies the homeUpEnabled value stored on the activity; skipped when p()
                // returns null.
                actionBar.n(fastPayActivity.homeUpEnabled);
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        } catch (Exception unused) {
            return Unit.INSTANCE;
        }
    }
}
