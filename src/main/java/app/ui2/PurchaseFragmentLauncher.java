package app.ui2;

import app.ui.PurchaseFragment;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;
import ru.cyvezo.transport.api.models.card.CardOperationItem;

/**
 * Puts a new PurchaseFragment into the fast pay activity's content container and titles the
 * toolbar from the operation type in the shared card info view model. The colored toolbar mode is
 * set first, outside the try. create stores its first argument as the scope, which is used to
 * report failures through handleError only while the coroutine is still active. invoke makes a
 * fresh copy and runs it at once. Unlike the pay waiting screen, the up button is enabled and a
 * failure is reported rather than redirected to the main activity.
 */
public final class PurchaseFragmentLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Coroutine scope from create; read only for the isActive check in the catch.
     */
    public Object scope;
    public final FastPayActivity activity;

    public PurchaseFragmentLauncher(FastPayActivity fastPayActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        PurchaseFragmentLauncher launcher = new PurchaseFragmentLauncher(this.activity, completion);
        // Without this assignment the cast in invokeSuspend would see null.
        launcher.scope = value;
        return launcher;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PurchaseFragmentLauncher launcher = (PurchaseFragmentLauncher) create(scope, (Continuation) continuation);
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
        // This sits outside the try, so a failure here reaches the caller directly.
        activity.setToolbarMode(activity.MODE_COLORED_TOOLBAR, null);
        try {
            // Stored in the activity's amountFragment, replacing any earlier instance.
            activity.amountFragment = new PurchaseFragment();
            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction aVar = fragmentManager.beginTransaction();
            // The new screen slides in from the left; the outgoing one has no animation.
            aVar.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim);
            PurchaseFragment purchaseFragment = activity.amountFragment;
            kotlin.jvm.internal.Intrinsics.checkNotNull(purchaseFragment);
            aVar.replace(androidx.biometric.R.id.content, purchaseFragment, "purchase_fragment");
            aVar.commit();
            activity.setHomeUpEnabled(true);
            // A null operation fails checkNotNull after the commit, so the fragment stays shown
            // while the title is left unset and the error goes to handleError.
            CardOperationItem value = activity.getSharedCardInfoViewModel().operation;
            kotlin.jvm.internal.Intrinsics.checkNotNull(value);
            // Type 0 gives appBarTitleOperationAdd; any other value gives
            // appBarTitleOperationChange.
            String title = value.getType() == 0 ? activity.getString(R.string.appBarTitleOperationAdd) : activity.getString(R.string.appBarTitleOperationChange);
            kotlin.jvm.internal.Intrinsics.checkNotNull(title);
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
