/*
 * Coroutine body that switches FastPayActivity to the change-rate screen. It sets the coloured
 * toolbar, replaces the content container with a new ChangeRateFragment, enables the up button and
 * sets the toolbar title. The reverse flag only chooses the enter and exit animations. invoke
 * builds a fresh copy through create and runs invokeSuspend at once; nothing suspends and the
 * result is always Unit.
 */
package app.ui2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

import app.ui.ChangeRateFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;

public final class ChangeRateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * True when the screen is reached by moving back; it changes only the animation pair used by
     * the transaction.
     */
    public final boolean reverse;
    public final FastPayActivity activity;

    public ChangeRateAction(FastPayActivity fastPayActivity, boolean z, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
        this.reverse = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChangeRateAction(this.activity, this.reverse, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each launch gets its own instance bound to the new continuation, carrying over the
        // activity and flag, so repeated launches share no coroutine state.
        ChangeRateAction changeRateAction = (ChangeRateAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        changeRateAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        FastPayActivity fastPayActivity = this.activity;

        fastPayActivity.setToolbarMode(fastPayActivity.MODE_COLORED_TOOLBAR, null);

        // The fragment is stored on the activity before the transaction, and the transaction reads
        // it back from that field; checkNotNull below guards that read.
        fastPayActivity.confirmFragment = new ChangeRateFragment();
        FragmentManager fragmentManager = fastPayActivity.getSupportFragmentManager();

        FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();

        boolean reverse = this.reverse;
        // Example: reverse false gives slide-in-left on enter and no animation on exit; reverse
        // true gives no enter animation and slide-in-right on exit.
        backStackTransaction.setCustomAnimations(!reverse ? R.anim.fragment_transition_slide_in_left : R.anim.fragment_transition_without_anim, reverse ? R.anim.fragment_transition_slide_in_right : R.anim.fragment_transition_without_anim);
        ChangeRateFragment changeRateFragment = fastPayActivity.confirmFragment;
        Intrinsics.checkNotNull(changeRateFragment);
        // replace removes the fragments currently in the content container and adds this one under
        // the tag change_rate_fragment, which tag lookups can find.
        backStackTransaction.replace(androidx.biometric.R.id.content, changeRateFragment, "change_rate_fragment");
        backStackTransaction.commit();

        fastPayActivity.setHomeUpEnabled(true);

        String string = fastPayActivity.getString(R.string.appBarTitleOperationChange);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        fastPayActivity.setToolbarTitle(string, null, false);
        return Unit.INSTANCE;
    }
}
