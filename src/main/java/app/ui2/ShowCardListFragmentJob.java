/*
 * Shows the card selection list in the widget configuration activity. It creates a new list
 * fragment and stores it on the activity. It then swaps the fragment into the content container
 * with the tag card_list_fragment, turns off home-up, and sets the select-card title with the
 * activity's current subtitle. All errors are swallowed, so the job always returns Unit.
 */
package app.ui2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;
import app.ui.VirtualCardsListFragment;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.CardWidgetConfigureActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowCardListFragmentJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CardWidgetConfigureActivity activity;
    /**
     * Chooses the exit animation of the transaction; the enter animation never changes.
     */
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

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowCardListFragmentJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CardWidgetConfigureActivity cardWidgetConfigureActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            // The new fragment is stored on the activity before the transaction. If the
            // transaction later fails, widgetSettings still points to a fragment that was never
            // shown.
            cardWidgetConfigureActivity.widgetSettings = new VirtualCardsListFragment();
            FragmentManager supportFragmentManager = cardWidgetConfigureActivity.getSupportFragmentManager();
            supportFragmentManager.getClass();
            FragmentTransaction transactionInit = supportFragmentManager.beginTransaction();
            // The enter animation is always the no-animation resource. With forward true the exit
            // animation is slide-in-right; with false it is also no animation.
            transactionInit.setCustomAnimations(R.anim.fragment_transition_without_anim, this.forward ? R.anim.fragment_transition_slide_in_right : R.anim.fragment_transition_without_anim);
            VirtualCardsListFragment virtualCardsListFragment = cardWidgetConfigureActivity.widgetSettings;
            Intrinsics.checkNotNull(virtualCardsListFragment);
            transactionInit.replace(androidx.biometric.R.id.content, virtualCardsListFragment, "card_list_fragment");
            transactionInit.commit();
            // Home-up is turned off because the card list is the first screen of this flow; the
            // sector list turns it back on.
            if (cardWidgetConfigureActivity.getSupportActionBar() != null) {
                androidx.appcompat.app.ActionBar actionBar = cardWidgetConfigureActivity.getSupportActionBar();
                Intrinsics.checkNotNull(actionBar);
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
            String string = cardWidgetConfigureActivity.getString(R.string.cardWidgetConfigSelectCardTitle);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            cardWidgetConfigureActivity.setToolbarTitles(string, cardWidgetConfigureActivity.subtitle);
            return Unit.INSTANCE;
        } catch (Exception unused) {
            return Unit.INSTANCE;
        }
    }
}
