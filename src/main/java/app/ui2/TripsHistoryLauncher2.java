/*
 * Shows the trips history list in the fast pay activity. It replaces the content container with a
 * new TripsListFragment that slides in from the top, then switches the toolbar to white mode,
 * enables the up button and sets the trips history title. invoke makes a fresh copy through create
 * and runs invokeSuspend at once, returning Unit. No scope is kept, and failures are only logged,
 * never reported to the user.
 */
package app.ui2;

import app.ui.TripsListFragment;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;

public final class TripsHistoryLauncher2 extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Activity whose content container, toolbar and paymentFragment field are updated.
     */
    public final FastPayActivity activity;

    public TripsHistoryLauncher2(FastPayActivity fastPayActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Only the activity is carried over; the scope argument is dropped.
        return new TripsHistoryLauncher2(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TripsHistoryLauncher2 launcher = (TripsHistoryLauncher2) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        launcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        FastPayActivity fastPayActivity = this.activity;
        try {
            // The trips list is kept in the activity's paymentFragment, overwriting any earlier
            // reference there.
            fastPayActivity.paymentFragment = new TripsListFragment();
            androidx.fragment.app.FragmentManager fragmentManager = fastPayActivity.getSupportFragmentManager();
            fragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction aVar = fragmentManager.beginTransaction();
            // Enter slides in from the top; exit has no animation.
            aVar.setCustomAnimations(R.anim.fragment_transition_slide_in_top, R.anim.fragment_transition_without_anim);
            TripsListFragment tripsListFragment = fastPayActivity.paymentFragment;
            kotlin.jvm.internal.Intrinsics.checkNotNull(tripsListFragment);
            // Tagged trips_list_fragment, so it can be looked up by that tag later.
            aVar.replace(androidx.biometric.R.id.content, tripsListFragment, "trips_list_fragment");
            aVar.commit();
            // This is applied after the commit, so the white toolbar mode is set only when the
            // transaction succeeds.
            fastPayActivity.setToolbarMode(fastPayActivity.MODE_WHITE_TOOLBAR, null);
            // The up button is enabled here because the trips list sits on top of another screen.
            fastPayActivity.setHomeUpEnabled(true);
            String title = fastPayActivity.getString(R.string.appBarTitleTripsHistory);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            fastPayActivity.setToolbarTitle(title, null, false);
        } catch (Exception e) {
            // A failure before this point can leave the toolbar in its earlier mode, since the
            // mode change comes after the commit.
            Log.e("TripsHistoryLauncher2", "Failed to show trips list", e);
        }
        return Unit.INSTANCE;
    }
}
