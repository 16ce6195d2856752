package app.ui2;

import androidx.fragment.app.a_2;
import androidx.fragment.app.d1_2;
import androidx.vectordrawable.graphics.drawable.g_2;
import app.ui.VirtualCardsListFragment;
import i3.CoroutineScope2;
import m2.Unit;
import coroutines.context.Continuation;
import r2.CoroutineSingletons;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.CardWidgetConfigureActivity;
import s2.SuspendLambda;
import y2.Function2;

/**
 * Places a fresh VirtualCardsListFragment in the widget-config content area and sets the
 * select-card title.
 */
public final class ShowCardListFragmentJob extends SuspendLambda implements Function2 {
    public final CardWidgetConfigureActivity activity;
    public final boolean forward;

    public ShowCardListFragmentJob(CardWidgetConfigureActivity cardWidgetConfigureActivity, boolean forward, Continuation continuation) {
        super(2, continuation);
        this.activity = cardWidgetConfigureActivity;
        this.forward = forward;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowCardListFragmentJob(this.activity, this.forward, continuation);
    }

    @Override // y2.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowCardListFragmentJob) create((CoroutineScope2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CardWidgetConfigureActivity cardWidgetConfigureActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        try {
            // A new instance is created on every run, overwriting any earlier widgetSettings
            // reference.
            cardWidgetConfigureActivity.widgetSettings = new VirtualCardsListFragment();
            d1_2 supportFragmentManager = cardWidgetConfigureActivity.R_2.a();
            supportFragmentManager.getClass();
            a_2 transactionInit = new a_2(supportFragmentManager);
            // The first slot is never animated. The second slides in from the right only when
            // forward is true.
            transactionInit.e(R.anim.fragment_transition_without_anim, this.forward ? R.anim.fragment_transition_slide_in_right : R.anim.fragment_transition_without_anim);
            VirtualCardsListFragment virtualCardsListFragment = cardWidgetConfigureActivity.widgetSettings;
            g_2.q(virtualCardsListFragment);
            transactionInit.d(androidx.biometric.R.id.content, virtualCardsListFragment, "card_list_fragment");
            transactionInit.g(false);
            if (cardWidgetConfigureActivity.p() != null) {
                androidx.appcompat.app.a_2 actionBar = cardWidgetConfigureActivity.p();
                g_2.q(actionBar);
                // This screen passes false; the sector list job passes true at the same step.
                actionBar.n(false);
            }
            String string = cardWidgetConfigureActivity.getString(R.string.cardWidgetConfigSelectCardTitle);
            g_2.s(string, "getString(...)");
            // The title changes while the subtitle keeps the activity's current value.
            cardWidgetConfigureActivity.setToolbarTitles(string, cardWidgetConfigureActivity.subtitle);
            return Unit.INSTANCE;
        } catch (Exception unused) {
            return Unit.INSTANCE;
        }
    }
}
