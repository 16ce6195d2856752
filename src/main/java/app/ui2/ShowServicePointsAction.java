/*
 * Coroutine body that moves NewMainActivity to the service points map. It sets the home toolbar
 * mode, hides the blue background, closes sheets and the snackbar, dismisses a visible drawer
 * sheet, then replaces the content container with a new MapFragment under the tag map_fragment and
 * sets the title. The steps match ShowFaqAction apart from the snackbar dismissal and a different
 * order. On failure it calls refreshUserData instead of logging.
 */
package app.ui2;

import androidx.biometric.R;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

import app.ui.MapFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ru.cyvezo.transport.activity.NewMainActivity;

public final class ShowServicePointsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewMainActivity activity;

    public ShowServicePointsAction(NewMainActivity newMainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = newMainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowServicePointsAction(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowServicePointsAction showServicePointsAction = (ShowServicePointsAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showServicePointsAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        NewMainActivity newMainActivity = this.activity;

        newMainActivity.setToolbarMode(newMainActivity.homeToolbarMode, null);
        newMainActivity.getBlueBG().setVisibility(8);
        newMainActivity.dismissAllSheets();
        newMainActivity.dismissSnackbar();
        // Exceptions from runOnUi are swallowed so the screen switch still proceeds.
        try {
            newMainActivity.runOnUi();
        } catch (Exception e) {
        }
        newMainActivity.refreshState();
        // drawerSheet may be null; dismiss runs only when it exists and is visible.
        if (newMainActivity.drawerSheet != null) {
            Fragment fragment = newMainActivity.drawerSheet;
            if (fragment.isVisible()) {
                BottomSheetDialogFragment bottomSheetDialogFragment = newMainActivity.drawerSheet;
                Intrinsics.checkNotNull(bottomSheetDialogFragment);
                bottomSheetDialogFragment.dismiss();
            }
        }

        try {
            // The map fragment replaces any earlier instance in listFragment, and the transaction
            // reads it back from there.
            newMainActivity.listFragment = new MapFragment();
            FragmentManager fragmentManager = newMainActivity.getSupportFragmentManager();

            FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();
            MapFragment mapFragment = newMainActivity.listFragment;
            Intrinsics.checkNotNull(mapFragment);
            // R.id.content comes from androidx.biometric.R, which the import selects; the title
            // string uses the app's R by its full name.
            backStackTransaction.replace(R.id.content, mapFragment, "map_fragment");
            backStackTransaction.commit();

            // Up is turned off, as on the FAQ screen.
            newMainActivity.setHomeAsUpEnabled(false);

            String string = newMainActivity.getString(ru.cyvezo.transport.R.string.appBarTitleServicePoints);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            NewMainActivity.updateToolbar(8, string, null, newMainActivity, false);
        } catch (Exception e2) {
            // Any failure in building, committing or titling the screen triggers refreshUserData,
            // and the action still returns Unit.
            newMainActivity.refreshUserData();
        }
        return Unit.INSTANCE;
    }
}
