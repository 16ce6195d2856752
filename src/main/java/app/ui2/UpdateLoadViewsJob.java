package app.ui2;

import android.view.View;
import androidx.fragment.app.i0_2;
import androidx.vectordrawable.graphics.drawable.g_2;
import i3.CoroutineScope2;
import m2.Unit;
import coroutines.context.Continuation;
import r2.CoroutineSingletons;
import ru.cyvezo.transport.activity.FastPayActivity;
import s2.SuspendLambda;
import y2.Function2;

/**
 * Leaves exactly one of the two fast-pay loaders visible. The blue one shows while a listed
 * fragment is visible and isLoaded is false; otherwise the plain one shows.
 */
public final class UpdateLoadViewsJob extends SuspendLambda implements Function2 {
    public final FastPayActivity activity;
    public final boolean isLoaded;

    public UpdateLoadViewsJob(FastPayActivity fastPayActivity, boolean isLoaded, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
        this.isLoaded = isLoaded;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateLoadViewsJob(this.activity, this.isLoaded, continuation);
    }

    @Override // y2.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateLoadViewsJob) create((CoroutineScope2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        FastPayActivity fastPayActivity = this.activity;
        // Set true on entry. HideLoadViewsJob is the step that sets it back to false.
        fastPayActivity.skipActionBarSync = true;
        i0_2 operationFragment = fastPayActivity.operationFragment;
        // The blue loader is used while one of the blue-background fragments is shown
        check: {
            // A fragment counts only if it is non-null and visible. If none of the six does, the
            // break jumps to the plain loader.
            if (operationFragment == null || !operationFragment.isVisible()) {
                i0_2 payFragment = fastPayActivity.payFragment;
                if (payFragment == null || !payFragment.isVisible()) {
                    i0_2 confirmFragment = fastPayActivity.confirmFragment;
                    if (confirmFragment == null || !confirmFragment.isVisible()) {
                        i0_2 amountFragment = fastPayActivity.amountFragment;
                        if (amountFragment == null || !amountFragment.isVisible()) {
                            i0_2 topUpFragment = fastPayActivity.topUpFragment;
                            if (topUpFragment == null || !topUpFragment.isVisible()) {
                                i0_2 receiptFragment = fastPayActivity.receiptFragment;
                                if (receiptFragment == null || !receiptFragment.isVisible()) {
                                    break check;
                                }
                            }
                        }
                    }
                }
            }
            // When isLoaded is true, the plain loader is shown even over a blue-background
            // fragment.
            if (!this.isLoaded) {
                View view = fastPayActivity.loadViewBlue;
                if (view == null) {
                    g_2.u0("loadViewBlue");
                    throw null;
                }
                view.setVisibility(0);
                View view2 = fastPayActivity.loadView;
                if (view2 == null) {
                    g_2.u0("loadView");
                    throw null;
                }
                view2.setVisibility(8);
                return Unit.INSTANCE;
            }
        }
        // Plain loader on, blue off. Unlike HideLoadViewsJob, there is no catch here, so a missing
        // view throws to the caller.
        View view3 = fastPayActivity.loadView;
        if (view3 == null) {
            g_2.u0("loadView");
            throw null;
        }
        view3.setVisibility(0);
        View view4 = fastPayActivity.loadViewBlue;
        if (view4 != null) {
            view4.setVisibility(8);
            return Unit.INSTANCE;
        }
        g_2.u0("loadViewBlue");
        throw null;
    }
}
