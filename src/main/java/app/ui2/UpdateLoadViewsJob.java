/*
 * Shows one of the fast-pay activity's two loaders and suppresses action-bar syncing while it is
 * visible. The blue loader is chosen only when one of six payment-flow fragments is visible and
 * isLoaded is false. In every other case the plain loader is shown and the blue one hidden. The
 * hide job clears the flag and both loaders again. An unset loader view makes the job throw, with
 * no catch.
 */
package app.ui2;

import android.view.View;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ru.cyvezo.transport.activity.FastPayActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UpdateLoadViewsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FastPayActivity activity;
    /**
     * When true, the plain loader is forced even while a blue-background fragment is visible.
     */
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

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateLoadViewsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        FastPayActivity fastPayActivity = this.activity;
        // Set before any view is touched, so action-bar syncing is already suppressed even if a
        // loader view is unset and the job throws.
        fastPayActivity.skipActionBarSync = true;
        Fragment operationFragment = fastPayActivity.operationFragment;
        // The blue loader is used while one of the blue-background fragments is shown
        check: {
            // Each fragment is tested as non-null and visible in turn. The first visible one skips
            // the rest and falls through to the isLoaded test. If none is visible, the block is
            // left and the plain loader is used.
            if (operationFragment == null || !operationFragment.isVisible()) {
                Fragment payFragment = fastPayActivity.payFragment;
                if (payFragment == null || !payFragment.isVisible()) {
                    Fragment confirmFragment = fastPayActivity.confirmFragment;
                    if (confirmFragment == null || !confirmFragment.isVisible()) {
                        Fragment amountFragment = fastPayActivity.amountFragment;
                        if (amountFragment == null || !amountFragment.isVisible()) {
                            Fragment topUpFragment = fastPayActivity.topUpFragment;
                            if (topUpFragment == null || !topUpFragment.isVisible()) {
                                Fragment receiptFragment = fastPayActivity.receiptFragment;
                                if (receiptFragment == null || !receiptFragment.isVisible()) {
                                    break check;
                                }
                            }
                        }
                    }
                }
            }
            // With payFragment visible and isLoaded false, loadViewBlue becomes VISIBLE and
            // loadView GONE, and the job returns here without reaching the plain loader code.
            if (!this.isLoaded) {
                View view = fastPayActivity.loadViewBlue;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadViewBlue");
                    throw null;
                }
                view.setVisibility(0);
                View view2 = fastPayActivity.loadView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadView");
                    throw null;
                }
                view2.setVisibility(8);
                return Unit.INSTANCE;
            }
        }
        // Reached either when no listed fragment is visible or when isLoaded is true. For example,
        // payFragment visible with isLoaded true still shows loadView and hides loadViewBlue.
        View view3 = fastPayActivity.loadView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadView");
            throw null;
        }
        view3.setVisibility(0);
        View view4 = fastPayActivity.loadViewBlue;
        if (view4 != null) {
            view4.setVisibility(8);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadViewBlue");
        throw null;
    }
}
