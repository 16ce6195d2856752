/*
 * Puts a new PayWaitingFragment into the fast pay activity's content container and titles the
 * toolbar from the operation type held in the shared card info view model. The colored toolbar
 * mode is set first, outside the try. invoke makes a fresh copy through create and runs
 * invokeSuspend at once. Any failure inside the try sends the user to openMainActivity, and a
 * failure there is ignored. No scope is kept and handleError is never called.
 */
package app.ui2;

import app.ui.PayWaitingFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;
import ru.cyvezo.transport.api.models.card.CardOperationItem;

public final class PayWaitingLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FastPayActivity activity;

    public PayWaitingLauncher(FastPayActivity fastPayActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PayWaitingLauncher(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PayWaitingLauncher launcher = (PayWaitingLauncher) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        launcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        FastPayActivity activity = this.activity;
        // This sits outside the try, so a failure here reaches the caller rather than the main
        // activity fallback.
        activity.setToolbarMode(activity.MODE_COLORED_TOOLBAR, null);
        try {
            // Stored in the activity's topUpFragment, replacing any earlier reference.
            activity.topUpFragment = new PayWaitingFragment();
            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction aVar = fragmentManager.beginTransaction();
            // The new fragment slides in from the left; the outgoing one has no animation.
            aVar.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim);
            PayWaitingFragment payWaitingFragment = activity.topUpFragment;
            kotlin.jvm.internal.Intrinsics.checkNotNull(payWaitingFragment);
            aVar.replace(androidx.biometric.R.id.content, payWaitingFragment, "pay_waiting_fragment");
            aVar.commit();
            // This screen turns the up button off.
            activity.setHomeUpEnabled(false);
            // Needs an operation set on the shared view model. A null fails checkNotNull and the
            // catch opens the main activity, even though the fragment was already committed.
            CardOperationItem value = activity.getSharedCardInfoViewModel().operation;
            kotlin.jvm.internal.Intrinsics.checkNotNull(value);
            // Type 0 gives appBarTitleOperationAdd; any other value gives
            // appBarTitleOperationChange.
            String title = value.getType() == 0 ? activity.getString(R.string.appBarTitleOperationAdd) : activity.getString(R.string.appBarTitleOperationChange);
            kotlin.jvm.internal.Intrinsics.checkNotNull(title);
            activity.setToolbarTitle(title, null, false);
        } catch (Exception e) {
            try {
                // Fallback when building or titling the screen fails.
                activity.openMainActivity();
            } catch (Exception e2) {
            }
        }
        return Unit.INSTANCE;
    }
}
