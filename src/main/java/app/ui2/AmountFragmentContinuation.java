package app.ui2;

import androidx.vectordrawable.graphics.drawable.g_2;

import coroutines.context.Continuation;
import core.Unit;
import coroutines.SuspendLambda;
import functions.Function2;

import app.ui.AmountFragment;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;
import ru.cyvezo.transport.api.models.card.CardOperationItem;

/**
 * Coroutine body that shows a new AmountFragment under the tag "amount_fragment" and sets the
 * toolbar for the selected operation.
 */
public final class AmountFragmentContinuation extends SuspendLambda implements Function2 {
    public final FastPayActivity activity;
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
        AmountFragmentContinuation task = (AmountFragmentContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        g_2.s0(result);
        FastPayActivity activity = this.activity;
        activity.setToolbarMode(activity.modeColoredToolbar, null);
        // A new fragment replaces payFragment on every run. The field is read back below for the
        // transaction.
        activity.payFragment = new AmountFragment();
        androidx.fragment.app.d1_2 fragmentManager = activity.R_2.a();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        // reverse=false gives slide_in_left, then without_anim. reverse=true gives without_anim,
        // then slide_in_right.
        boolean reverse = this.reverse;
        // The animation direction depends on where the user came from.
        transaction.e(!reverse ? R.anim.fragment_transition_slide_in_left : R.anim.fragment_transition_without_anim,
                reverse ? R.anim.fragment_transition_slide_in_right : R.anim.fragment_transition_without_anim);
        AmountFragment payFragment = activity.payFragment;
        g_2.q(payFragment);
        transaction.d(androidx.biometric.R.id.content, payFragment, "amount_fragment");
        transaction.g(false);
        activity.showBackButton(true);
        // selectedOperation is dereferenced, so it must be set before this runs. Type 0 picks the
        // add title, and any other type the change title.
        CardOperationItem operation = activity.getSharedCardInfoViewModel().selectedOperation;
        g_2.q(operation);
        String title = activity.getString(operation.getType() == 0 ? R.string.appBarTitleOperationAdd
                : R.string.appBarTitleOperationChange);
        g_2.q(title);
        activity.setToolbarTitle(title, null, false);
        return Unit.INSTANCE;
    }
}
