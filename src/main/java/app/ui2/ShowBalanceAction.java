/*
 * Coroutine body that brings FastPayActivity to the card balance screen. When moving back from an
 * operation detail that was added over a hidden balance screen, it removes the detail and shows
 * the existing balance fragment again. Otherwise it builds a new CardBalanceFragment and replaces
 * the content container with it. Both paths then enable the up button and set the balance title.
 * In this activity cardFragment holds an OperationFragment and operationFragment holds a
 * CardBalanceFragment.
 */
package app.ui2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

import app.ui.CardBalanceFragment;
import app.ui.OperationFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;

public final class ShowBalanceAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set when navigating back; it selects the reuse path, the animation pair and whether the
     * selected sector is passed to a new fragment.
     */
    public final boolean reverse;
    public final FastPayActivity activity;

    public ShowBalanceAction(FastPayActivity fastPayActivity, boolean z, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
        this.reverse = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowBalanceAction(this.activity, this.reverse, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowBalanceAction showBalanceAction = (ShowBalanceAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showBalanceAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        FastPayActivity fastPayActivity = this.activity;

        fastPayActivity.setToolbarMode(fastPayActivity.MODE_COLORED_TOOLBAR, null);
        FragmentManager supportFragmentManager = fastPayActivity.getSupportFragmentManager();
        boolean z = this.reverse;
        int i = R.anim.fragment_transition_without_anim;
        Fragment fragment;
        Fragment fragment2;
        // The reuse path needs all of these: reverse set, a detail fragment present and visible,
        // and a balance fragment present and hidden; if any check fails a fresh balance fragment
        // is built instead.
        if (z && (fragment = fastPayActivity.cardFragment) != null && fragment.isVisible() && (fragment2 = fastPayActivity.operationFragment) != null && fragment2.isHidden()) {
            FragmentManager fragmentManager = supportFragmentManager;
            FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();

            // The detail is removed, not hidden, so it leaves the FragmentManager; the balance
            // fragment was only hidden, so the same instance is shown again.
            backStackTransaction.setCustomAnimations(R.anim.fragment_transition_without_anim, R.anim.fragment_transition_slide_in_bottom);
            OperationFragment fragment3 = fastPayActivity.cardFragment;
            Intrinsics.checkNotNull(fragment3);
            backStackTransaction.remove(fragment3);
            CardBalanceFragment fragment4 = fastPayActivity.operationFragment;
            Intrinsics.checkNotNull(fragment4);
            backStackTransaction.show(fragment4);
            backStackTransaction.commit();
        } else {
            // Only a backward move carries the selected sector from the shared view model; a
            // forward move passes null.
            fastPayActivity.operationFragment = new CardBalanceFragment(z ? fastPayActivity.getSharedCardInfoViewModel().getSelectedSector() : null);
            FragmentManager fragmentManager = supportFragmentManager;
            FragmentTransaction backStackTransaction5 = fragmentManager.beginTransaction();

            // Example: reverse false gives slide-in-top on enter and no exit animation; reverse
            // true gives no enter animation and slide-in-right on exit.
            backStackTransaction5.setCustomAnimations(!z ? R.anim.fragment_transition_slide_in_top : R.anim.fragment_transition_without_anim, z ? R.anim.fragment_transition_slide_in_right : i);
            CardBalanceFragment fragment5 = fastPayActivity.operationFragment;
            Intrinsics.checkNotNull(fragment5);
            // replace clears the content container, including any hidden detail or balance
            // fragment, and adds the new one under the tag balance_fragment.
            backStackTransaction5.replace(androidx.biometric.R.id.content, fragment5, "balance_fragment");
            backStackTransaction5.commit();
        }
        fastPayActivity.setHomeUpEnabled(true);

        String string = fastPayActivity.getString(R.string.appBarTitleBalance);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        fastPayActivity.setToolbarTitle(string, null, false);
        return Unit.INSTANCE;
    }
}
