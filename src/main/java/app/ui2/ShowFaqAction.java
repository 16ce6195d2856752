package app.ui2;

import androidx.biometric.R;
import androidx.fragment.app.a_2;
import androidx.fragment.app.d1_2;
import androidx.fragment.app.i0_2;
import androidx.vectordrawable.graphics.drawable.g_2;

import app.ui.FaqFragment;

import coroutines.context.Continuation;

import scopes.CoroutineScope;

import stdlib.Unit;

import intrinsics.CoroutineSingletons;

import suspending.SuspendLambda;

import functions.Function2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.cyvezo.transport.activity.NewMainActivity;

/**
 * Switches NewMainActivity to the FAQ screen under the home toolbar mode.
 */
public final class ShowFaqAction extends SuspendLambda implements Function2 {
    public final NewMainActivity activity;

    public ShowFaqAction(NewMainActivity newMainActivity, Continuation continuation) {
        this.activity = newMainActivity;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowFaqAction(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowFaqAction showFaqAction = (ShowFaqAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showFaqAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        NewMainActivity newMainActivity = this.activity;

        newMainActivity.setToolbarMode(newMainActivity.homeToolbarMode, null);

        // 8 is View.GONE, so the blue background is removed from layout, not just made invisible.
        newMainActivity.getBlueBG().setVisibility(8);
        try {
            newMainActivity.runOnUi();
        } catch (Exception e) {
        }

        newMainActivity.dismissAllSheets();
        newMainActivity.refreshState();

        // drawerSheet may still be null. It is dismissed only while it is visible.
        if (newMainActivity.drawerSheet != null) {
            i0_2 fragment = newMainActivity.drawerSheet;

            if (fragment.isVisible()) {
                BottomSheetDialogFragment bottomSheetDialogFragment = newMainActivity.drawerSheet;
                g_2.q(bottomSheetDialogFragment);
                bottomSheetDialogFragment.dismiss();
            }
        }
        try {
            // A new FaqFragment is built on every call, stored in helpFragment and tagged
            // "faq_fragment".
            newMainActivity.helpFragment = new FaqFragment();
            d1_2 fragmentManager = newMainActivity.R_2.a();

            a_2 backStackTransaction = new a_2(fragmentManager);

            FaqFragment fragment4 = newMainActivity.helpFragment;
            g_2.q(fragment4);
            backStackTransaction.d(R.id.content, fragment4, "faq_fragment");
            backStackTransaction.g(false);
            // The up arrow is turned off here, while the FastPay screens turn it on.
            newMainActivity.setHomeAsUpEnabled(false);
            String string = newMainActivity.getString(ru.cyvezo.transport.R.string.appBarTitleFAQ);
            g_2.s(string, "getString(...)");
            NewMainActivity.updateToolbar(8, string, null, newMainActivity, false);
        } catch (Exception e2) {
        }
        return Unit.INSTANCE;
    }
}
