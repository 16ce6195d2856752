/*
 * Puts a new SelectPaymentFragment into the fast pay activity's content container, enables the up
 * button and sets the payment method title. The colored toolbar mode is set before the try. The
 * direction flag given to the constructor picks the transition animations. create stores its first
 * argument as the scope, and invokeSuspend uses it to report failures through handleError only
 * while the coroutine is active. invoke makes a fresh copy and runs it at once, returning Unit.
 */
package app.ui2;

import app.ui.SelectPaymentFragment;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;

public final class PaymentMethodLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final FastPayActivity activity;
    /**
     * Chooses the animations: false slides the new screen in, true animates the outgoing one
     * instead.
     */
    public final boolean isReverse;

    public PaymentMethodLauncher(FastPayActivity fastPayActivity, boolean z, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
        this.isReverse = z;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        PaymentMethodLauncher launcher = new PaymentMethodLauncher(this.activity, this.isReverse, completion);
        // Storing the first argument keeps the scope available to invokeSuspend for the isActive
        // check.
        launcher.scope = value;
        return launcher;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PaymentMethodLauncher launcher = (PaymentMethodLauncher) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        launcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        FastPayActivity activity = this.activity;
        // This sits outside the try, so a failure here bypasses handleError.
        activity.setToolbarMode(activity.MODE_COLORED_TOOLBAR, null);
        try {
            // Stored in the activity's cardListFragment, overwriting any earlier instance.
            activity.cardListFragment = new SelectPaymentFragment();
            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction aVar = fragmentManager.beginTransaction();
            // Example: isReverse false gives enter slide_in_left and exit without_anim; isReverse
            // true gives enter without_anim and exit slide_in_right.
            aVar.setCustomAnimations(!this.isReverse ? R.anim.fragment_transition_slide_in_left : R.anim.fragment_transition_without_anim, this.isReverse ? R.anim.fragment_transition_slide_in_right : R.anim.fragment_transition_without_anim);
            SelectPaymentFragment selectPaymentFragment = activity.cardListFragment;
            kotlin.jvm.internal.Intrinsics.checkNotNull(selectPaymentFragment);
            aVar.replace(androidx.biometric.R.id.content, selectPaymentFragment, "select_payment_fragment");
            aVar.commit();
            // The up button stays on for this screen in both directions.
            activity.setHomeUpEnabled(true);
            String title = activity.getString(R.string.appBarTitleSelectPaymethod);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            // The title comes from a fixed resource and has no subtitle.
            activity.setToolbarTitle(title, null, false);
        } catch (Exception ex) {
            // report only while the coroutine is still active
            if (kotlinx.coroutines.JobKt.isActive(scope.getCoroutineContext())) {
                activity.handleError(ex);
            }
        }
        return Unit.INSTANCE;
    }
}
