/*
 * Coroutine body that opens the detail of one card operation in FastPayActivity. It builds an
 * OperationFragment from the card number and item, hides whichever screen is in front, adds the
 * detail over it under the tag operations_info_fragment, and sets the operation title with the
 * card number as subtitle. The hidden screen stays in the FragmentManager, so ShowBalanceAction
 * can later remove the detail and show the balance screen again. Any exception in this sequence is
 * logged and dropped, after the toolbar mode has already been set.
 */
package app.ui2;

import java.util.Arrays;

import android.util.Log;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

import app.ui.CardBalanceFragment;
import app.ui.OperationFragment;
import app.ui.OperationsListFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;
import ru.cyvezo.transport.api.models.operation.OperationItem;

public final class ShowOperationInfoAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * An int, passed to OperationFragment and formatted into the toolbar subtitle.
     */
    public final int $cardNumber;
    public final OperationItem $item;
    public final FastPayActivity activity;

    public ShowOperationInfoAction(FastPayActivity fastPayActivity, int i, OperationItem operationItem, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
        this.$cardNumber = i;
        this.$item = operationItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FastPayActivity fastPayActivity = this.activity;
        int i = this.$cardNumber;
        OperationItem operationItem = this.$item;
        return new ShowOperationInfoAction(fastPayActivity, i, operationItem, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowOperationInfoAction showOperationInfoAction = (ShowOperationInfoAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showOperationInfoAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int cardNumber = this.$cardNumber;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);

        FastPayActivity fastPayActivity = this.activity;
        fastPayActivity.setToolbarMode(fastPayActivity.MODE_OPERATION_TOOLBAR, null);

        try {
            // The new detail replaces any earlier one in cardFragment; the shared view model's
            // cardNumber is passed alongside the int argument.
            fastPayActivity.cardFragment = new OperationFragment(cardNumber, this.$item, fastPayActivity.getSharedCardInfoViewModel().cardNumber, false);
            Fragment fragment = fastPayActivity.statusFragment;
            FragmentManager supportFragmentManager = fastPayActivity.getSupportFragmentManager();
            // If statusFragment is null or not visible, the balance screen in operationFragment is
            // hidden; otherwise the visible operations list is hidden. Example: opened from the
            // list the detail enters with slide-in-left, opened from the balance screen with
            // slide-in-top.
            if (fragment == null || !fragment.isVisible()) {
                FragmentTransaction backStackTransaction = supportFragmentManager.beginTransaction();
                backStackTransaction.setCustomAnimations(R.anim.fragment_transition_slide_in_top, R.anim.fragment_transition_without_anim);
                CardBalanceFragment operationFragment = fastPayActivity.operationFragment;
                // checkNotNull throws if no balance fragment was built; the catch below logs it,
                // so nothing is committed and the title is not set.
                Intrinsics.checkNotNull(operationFragment);
                backStackTransaction.hide(operationFragment);
                OperationFragment operationFragment2 = fastPayActivity.cardFragment;
                Intrinsics.checkNotNull(operationFragment2);
                // add, not replace, keeps the hidden fragment in place beneath the detail so it
                // can be shown again.
                backStackTransaction.add(androidx.biometric.R.id.content, operationFragment2, "operations_info_fragment");
                backStackTransaction.commit();
            } else {
                FragmentTransaction backStackTransaction2 = supportFragmentManager.beginTransaction();
                backStackTransaction2.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim);
                OperationsListFragment operationsListFragment = fastPayActivity.statusFragment;
                Intrinsics.checkNotNull(operationsListFragment);
                backStackTransaction2.hide(operationsListFragment);
                OperationFragment operationFragment3 = fastPayActivity.cardFragment;
                Intrinsics.checkNotNull(operationFragment3);
                backStackTransaction2.add(androidx.biometric.R.id.content, operationFragment3, "operations_info_fragment");
                backStackTransaction2.commit();
            }
            fastPayActivity.setHomeUpEnabled(true);

            String string = fastPayActivity.getString(R.string.appBarTitleOperation);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            String string2 = fastPayActivity.getString(R.string.appbarSubtitleOperation);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            // Arrays.copyOf wraps the card number in a one-element argument array; the subtitle
            // pattern must hold one integer placeholder, e.g. a pattern "Card %d" with 42 gives
            // "Card 42".
            String str2 = String.format(string2, Arrays.copyOf(new Object[]{Integer.valueOf(cardNumber)}, 1));
            Intrinsics.checkNotNullExpressionValue(str2, "format(...)");
            fastPayActivity.setToolbarTitle(string, str2, false);
        } catch (Exception e) {
            Log.e("ShowOperationInfoAction", "Failed to show operation info", e);
        }
        return Unit.INSTANCE;
    }
}
