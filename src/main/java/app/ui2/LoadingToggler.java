/*
 * Shows one of the main activity's two loading overlays, chosen by isBlue, and hides the other
 * along with the blue background. invoke makes a copy through create with the same activity and
 * flag and runs invokeSuspend straight away, returning Unit. isActionBarReady is set true first,
 * the opposite of what LoadingHider does. A throw at any step, such as an unset overlay view, is
 * swallowed, which leaves the later steps undone.
 */
package app.ui2;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ru.cyvezo.transport.activity.NewMainActivity;

public final class LoadingToggler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewMainActivity activity;
    /**
     * True shows loadViewBlue; false shows loadView.
     */
    public final boolean isBlue;

    public LoadingToggler(NewMainActivity newMainActivity, boolean z, Continuation continuation) {
        super(2, continuation);
        this.activity = newMainActivity;
        this.isBlue = z;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Both the activity and isBlue are copied, so the new instance makes the same choice.
        return new LoadingToggler(this.activity, this.isBlue, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LoadingToggler versatore = (LoadingToggler) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        versatore.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        NewMainActivity newMainActivity = this.activity;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        try {
            newMainActivity.isActionBarReady = true;
            // The blue background is hidden in both cases; if this call throws, neither overlay
            // changes but isActionBarReady is already true.
            newMainActivity.getBlueBG().setVisibility(8);
            // Example: isBlue true gives loadViewBlue 0 (View.VISIBLE) and loadView 8 (View.GONE);
            // false gives the reverse.
            if (this.isBlue) {
                View view = newMainActivity.loadViewBlue;
                if (view == null) {
                    // A null loadViewBlue ends the method here through the catch, and loadView
                    // keeps its old visibility.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadViewBlue");
                    throw null;
                }
                view.setVisibility(0);
                View view2 = newMainActivity.loadView;
                if (view2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadView");
                    throw null;
                }
                view2.setVisibility(8);
            } else {
                View view3 = newMainActivity.loadView;
                if (view3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadView");
                    throw null;
                }
                view3.setVisibility(0);
                View view4 = newMainActivity.loadViewBlue;
                if (view4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadViewBlue");
                    throw null;
                }
                view4.setVisibility(8);
            }
        } catch (Exception e) {
        }
        // Unit is returned whether or not an exception was swallowed.
        return Unit.INSTANCE;
    }
}
