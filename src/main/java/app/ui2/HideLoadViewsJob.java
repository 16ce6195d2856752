/*
 * Ends a loading phase on the fast-pay activity, and pairs with the job that sets
 * skipActionBarSync to true and shows a loader. It clears that flag, sets both loaders to GONE,
 * and reapplies the activity's saved home-up choice to the action bar. Any exception is swallowed,
 * so the coroutine always completes with Unit.
 */
package app.ui2;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ru.cyvezo.transport.activity.FastPayActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class HideLoadViewsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FastPayActivity activity;

    public HideLoadViewsJob(FastPayActivity fastPayActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HideLoadViewsJob(this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((HideLoadViewsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        FastPayActivity fastPayActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The catch also takes the uninitialized-property exception. If loadView is unset,
        // loadViewBlue stays as it was and the action bar is not restored.
        try {
            // Cleared first, so action-bar syncing is re-enabled even if hiding a view fails
            // later.
            fastPayActivity.skipActionBarSync = false;
            View view = fastPayActivity.loadView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadView");
                throw null;
            }
            view.setVisibility(8);
            View view2 = fastPayActivity.loadViewBlue;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadViewBlue");
                throw null;
            }
            view2.setVisibility(8);
            // When the activity has no support action bar, the home-up state is not applied, and
            // the saved homeUpEnabled value stays unused until another call applies it.
            if (fastPayActivity.getSupportActionBar() != null) {
                androidx.appcompat.app.ActionBar actionBar = fastPayActivity.getSupportActionBar();
                Intrinsics.checkNotNull(actionBar);
                actionBar.setDisplayHomeAsUpEnabled(fastPayActivity.homeUpEnabled);
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        } catch (Exception unused) {
            return Unit.INSTANCE;
        }
    }
}
