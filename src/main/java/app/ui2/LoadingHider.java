/*
 * Hides both loading overlays of the main activity and restores its action bar up button, as a
 * coroutine body that never suspends. invoke builds a fresh copy bound to the same activity
 * through create and runs invokeSuspend at once with Unit, so the whole effect happens within that
 * one call. isActionBarReady is cleared before any view is touched. Any exception, including the
 * one raised for an unset overlay view, is swallowed by the catch.
 */
package app.ui2;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ru.cyvezo.transport.activity.NewMainActivity;

public final class LoadingHider extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Activity whose overlay views and action bar flags are read and written; every copy made by
     * create shares it.
     */
    public final NewMainActivity activity;

    public LoadingHider(NewMainActivity newMainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = newMainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadingHider(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is not kept; only the completion is passed on.
        LoadingHider hider = (LoadingHider) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        hider.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        NewMainActivity newMainActivity = this.activity;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resumed result carries a failure, before any view changes.
        kotlin.ResultKt.throwOnFailure(result);
        try {
            newMainActivity.isActionBarReady = false;
            View view = newMainActivity.loadView;
            if (view == null) {
                // If loadView is unset, this throws into the catch, so loadViewBlue and the action
                // bar are left as they were.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadView");
                throw null;
            }
            // 8 is View.GONE, which also removes the overlay from layout.
            view.setVisibility(8);
            View view2 = newMainActivity.loadViewBlue;
            if (view2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadViewBlue");
                throw null;
            }
            view2.setVisibility(8);
            // getSupportActionBar is called twice; the second result is the one checked non-null
            // and used.
            if (newMainActivity.getSupportActionBar() != null) {
                androidx.appcompat.app.ActionBar aVar = newMainActivity.getSupportActionBar();
                kotlin.jvm.internal.Intrinsics.checkNotNull(aVar);
                aVar.setDisplayHomeAsUpEnabled(newMainActivity.actionBarHomeEnabled);
            }
        } catch (Exception e) {
        }
        return Unit.INSTANCE;
    }
}
