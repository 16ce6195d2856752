package app.ui2;

import app.ui.PurchaseFragment;

import i3.CoroutineScope;
import m2.Unit;
import coroutines.context.Continuation;
import r2.CoroutineSingletons;
import s2.SuspendLambda;
import y2.Function2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;
import ru.cyvezo.transport.api.models.card.CardOperationItem;

/**
 * Coroutine body that shows PurchaseFragment in FastPayActivity and sets a title based on the
 * operation type.
 */
public final class PurchaseFragmentLauncher extends SuspendLambda implements Function2 {
    public Object scope;
    public final FastPayActivity activity;

    public PurchaseFragmentLauncher(FastPayActivity fastPayActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        PurchaseFragmentLauncher launcher = new PurchaseFragmentLauncher(this.activity, completion);
        // The scope is kept so the error handler can check whether the coroutine is still active.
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
        androidx.vectordrawable.graphics.drawable.g_2.s0(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        FastPayActivity activity = this.activity;
        // This is set outside the try, so the coloured toolbar mode survives a failed transaction.
        activity.setToolbarMode(activity.MODE_COLORED_TOOLBAR, null);
        try {
            activity.amountFragment = new PurchaseFragment();
            androidx.fragment.app.d1_2 fragmentManager = activity.R_2.a();
            fragmentManager.getClass();
            androidx.fragment.app.a_2 aVar = new androidx.fragment.app.a_2(fragmentManager);
            aVar.e(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim);
            PurchaseFragment purchaseFragment = activity.amountFragment;
            androidx.vectordrawable.graphics.drawable.g_2.q(purchaseFragment);
            aVar.d(androidx.biometric.R.id.content, purchaseFragment, "purchase_fragment");
            aVar.g(false);
            // The up button is turned on here. PayWaitingLauncher turns it off for the following
            // screen.
            activity.setHomeUpEnabled(true);
            CardOperationItem value = activity.getSharedCardInfoViewModel().operation;
            androidx.vectordrawable.graphics.drawable.g_2.q(value);
            // Type 0 selects appBarTitleOperationAdd. Every other type selects
            // appBarTitleOperationChange.
            String title = value.getType() == 0 ? activity.getString(R.string.appBarTitleOperationAdd) : activity.getString(R.string.appBarTitleOperationChange);
            androidx.vectordrawable.graphics.drawable.g_2.q(title);
            activity.setToolbarTitle(title, null, false);
        } catch (Exception ex) {
            // report only while the coroutine is still active
            if (p1.f_2.L(scope.getCoroutineContext())) {
                activity.handleError(ex);
            }
        }
        return Unit.INSTANCE;
    }
}
