/*
 * Coroutine body that moves NewMainActivity to the FAQ screen. It sets the home toolbar mode,
 * hides the blue background, closes sheets and any visible drawer sheet, then replaces the content
 * container with a new FaqFragment and sets the FAQ title. A failure while building, committing or
 * titling the screen is logged and swallowed, so the call still returns Unit.
 */
package app.ui2;

import android.util.Log;

import androidx.biometric.R;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

import app.ui.FaqFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.cyvezo.transport.activity.NewMainActivity;

public final class ShowFaqAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewMainActivity activity;

    public ShowFaqAction(NewMainActivity newMainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = newMainActivity;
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
        kotlin.ResultKt.throwOnFailure(obj);
        NewMainActivity newMainActivity = this.activity;

        newMainActivity.setToolbarMode(newMainActivity.homeToolbarMode, null);

        newMainActivity.getBlueBG().setVisibility(8);
        // Any exception from runOnUi is ignored so the rest of the screen switch still runs.
        try {
            newMainActivity.runOnUi();
        } catch (Exception e) {
        }

        newMainActivity.dismissAllSheets();
        newMainActivity.refreshState();

        // drawerSheet may be null, so it is checked first; dismiss is called only when the sheet
        // is visible.
        if (newMainActivity.drawerSheet != null) {
            Fragment fragment = newMainActivity.drawerSheet;

            if (fragment.isVisible()) {
                BottomSheetDialogFragment bottomSheetDialogFragment = newMainActivity.drawerSheet;
                Intrinsics.checkNotNull(bottomSheetDialogFragment);
                bottomSheetDialogFragment.dismiss();
            }
        }
        try {
            // The new fragment is stored in helpFragment, replacing any earlier instance, and the
            // transaction reads it back from there.
            newMainActivity.helpFragment = new FaqFragment();
            FragmentManager fragmentManager = newMainActivity.getSupportFragmentManager();

            FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();

            FaqFragment fragment4 = newMainActivity.helpFragment;
            Intrinsics.checkNotNull(fragment4);
            // R in this file is androidx.biometric.R, so R.id.content comes from it, while the
            // title string is taken from the app's R by its full name.
            backStackTransaction.replace(R.id.content, fragment4, "faq_fragment");
            backStackTransaction.commit();
            // The up button is turned off here, unlike the FastPayActivity screens, which enable
            // it.
            newMainActivity.setHomeAsUpEnabled(false);
            String string = newMainActivity.getString(ru.cyvezo.transport.R.string.appBarTitleFAQ);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            NewMainActivity.updateToolbar(8, string, null, newMainActivity, false);
        } catch (Exception e2) {
            Log.e("ShowFaqAction", "Failed to show FAQ screen", e2);
        }
        return Unit.INSTANCE;
    }
}
