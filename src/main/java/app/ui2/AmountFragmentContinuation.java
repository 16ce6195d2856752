/*
 * Switches the FastPayActivity to the amount-entry screen in one pass, since nothing in the body
 * suspends. It colours the toolbar, creates a new AmountFragment and stores it on the activity,
 * then swaps it into the content container with animations chosen by the reverse flag. It also
 * enables the Up button and sets the toolbar title from the selected operation's type. create
 * builds a fresh instance with the same activity and flag, and invoke runs that copy's body with
 * Unit.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.ui.AmountFragment;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;
import ru.cyvezo.transport.api.models.card.CardOperationItem;

public final class AmountFragmentContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FastPayActivity activity;
    /**
     * Chooses the animations: false gives a slide-in-left enter with no exit animation, and true
     * gives no enter animation with a slide-in-right exit.
     */
    public final boolean reverse;

    public AmountFragmentContinuation(FastPayActivity activity, boolean reverse, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.reverse = reverse;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AmountFragmentContinuation(activity, reverse, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The copy is bound to the given completion and run at once; whatever invokeSuspend
        // returns is dropped and Unit is returned.
        AmountFragmentContinuation task = (AmountFragmentContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure; invoke passes Unit, so that path
        // continues.
        kotlin.ResultKt.throwOnFailure(result);
        FastPayActivity activity = this.activity;
        activity.setToolbarMode(activity.MODE_COLORED_TOOLBAR, null);
        activity.payFragment = new AmountFragment();
        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean reverse = this.reverse;
        // The animation direction depends on where the user came from.
        transaction.setCustomAnimations(!reverse ? R.anim.fragment_transition_slide_in_left : R.anim.fragment_transition_without_anim,
                reverse ? R.anim.fragment_transition_slide_in_right : R.anim.fragment_transition_without_anim);
        AmountFragment payFragment = activity.payFragment;
        Intrinsics.checkNotNull(payFragment);
        // replace removes whatever fragment is in the container and adds this one under the tag
        // "amount_fragment", so a later lookup by that tag finds it.
        transaction.replace(androidx.biometric.R.id.content, payFragment, "amount_fragment");
        // commit only schedules the transaction, so the fragment is not yet attached when the
        // title code below runs.
        transaction.commit();
        activity.setHomeUpEnabled(true);
        CardOperationItem operation = activity.getSharedCardInfoViewModel().getSelectedOperation();
        // A selected operation must already be set on the shared view model; if it is null,
        // checkNotNull throws.
        Intrinsics.checkNotNull(operation);
        // Type 0 gets the "add" title and any other type gets the "change" title.
        String title = activity.getString(operation.getType() == 0 ? R.string.appBarTitleOperationAdd
                : R.string.appBarTitleOperationChange);
        Intrinsics.checkNotNull(title);
        activity.setToolbarTitle(title, null, false);
        return Unit.INSTANCE;
    }
}
