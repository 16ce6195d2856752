/*
 * Shows the sector list for one card in the widget configuration activity. It builds a list
 * fragment from the given sectors and stores it as the activity's dialogFragment. It then swaps
 * that fragment into the content container with the tag sector_list_fragment and turns on home-up
 * so the user can go back to the card list. The title comes from the select-sector string, and the
 * subtitle comes from the activity's card number passed through SettingsStore2.abbreviate. Errors
 * are swallowed.
 */
package app.ui2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;
import app.ui.VirtualCardsListFragment2;
import app.common2.SettingsStore2;
import kotlinx.coroutines.CoroutineScope;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.CardWidgetConfigureActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowSectorListFragmentJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CardWidgetConfigureActivity activity;
    /**
     * Passed to the new fragment by reference each time the job is created; this job does not copy
     * or check it.
     */
    public final List sectors;

    public ShowSectorListFragmentJob(CardWidgetConfigureActivity cardWidgetConfigureActivity, List sectors, Continuation continuation) {
        super(2, continuation);
        this.activity = cardWidgetConfigureActivity;
        this.sectors = sectors;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowSectorListFragmentJob(this.activity, this.sectors, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowSectorListFragmentJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CardWidgetConfigureActivity cardWidgetConfigureActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            // Assigned before the transaction, so dialogFragment refers to the new list even when
            // a later step throws.
            cardWidgetConfigureActivity.dialogFragment = new VirtualCardsListFragment2(this.sectors);
            FragmentManager supportFragmentManager = cardWidgetConfigureActivity.getSupportFragmentManager();
            supportFragmentManager.getClass();
            FragmentTransaction transactionInit = supportFragmentManager.beginTransaction();
            // The enter animation slides in from the left and the exit uses no animation, which
            // differs from the card list step.
            transactionInit.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim);
            VirtualCardsListFragment2 virtualCardsListFragment2 = cardWidgetConfigureActivity.dialogFragment;
            Intrinsics.checkNotNull(virtualCardsListFragment2);
            transactionInit.replace(androidx.biometric.R.id.content, virtualCardsListFragment2, "sector_list_fragment");
            transactionInit.commit();
            // Home-up is set to true only when a support action bar exists; otherwise this step is
            // skipped without error.
            if (cardWidgetConfigureActivity.getSupportActionBar() != null) {
                androidx.appcompat.app.ActionBar actionBar = cardWidgetConfigureActivity.getSupportActionBar();
                Intrinsics.checkNotNull(actionBar);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            String string = cardWidgetConfigureActivity.getString(R.string.cardWidgetConfigSelectSectorTitle);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // The card number is read from the activity when the job runs, not from when it was
            // created.
            cardWidgetConfigureActivity.setToolbarTitles(string, SettingsStore2.abbreviate(cardWidgetConfigureActivity.cardNumber, false));
            return Unit.INSTANCE;
        } catch (Exception unused) {
            return Unit.INSTANCE;
        }
    }
}
