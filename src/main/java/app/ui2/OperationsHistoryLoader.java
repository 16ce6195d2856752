/*
 * Opens the operations history screen in the main activity, either for all operations or for one
 * card id. It prepares the screen, sets the history toolbar mode, hides the blue background and
 * dismisses sheets. It then takes one of two branches. If the list fragment exists but is hidden
 * while the ticket fragment is visible, it removes the ticket fragment and shows the existing list
 * again. Otherwise it refreshes state, builds a new OperationsListFragment and puts it in the
 * content container. Both branches set the up button and the toolbar title.
 */
package app.ui2;

import app.common2.SettingsStore2;
import app.ui.OperationFragment;
import app.ui.OperationsListFragment;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.NewMainActivity;

public final class OperationsHistoryLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Coroutine scope handed to create; invokeSuspend reads it to check isActive before reporting
     * errors.
     */
    public Object scope;
    public final NewMainActivity activity;
    /**
     * Null or empty means the full history: no up button and no subtitle.
     */
    public final String selectedCardId;

    public OperationsHistoryLoader(NewMainActivity newMainActivity, String str, Continuation continuation) {
        super(2, continuation);
        this.activity = newMainActivity;
        this.selectedCardId = str;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        OperationsHistoryLoader ricevitore = new OperationsHistoryLoader(this.activity, this.selectedCardId, completion);
        // Storing the first argument here is the only way invokeSuspend can reach the scope;
        // invoke passes its scope straight through.
        ricevitore.scope = value;
        return ricevitore;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        OperationsHistoryLoader ricevitore = (OperationsHistoryLoader) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        ricevitore.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The cast requires create to have received a CoroutineScope.
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // These four calls sit outside any try, so a throw here reaches the caller instead of
        // handleError.
        this.activity.prepareScreen();
        this.activity.setToolbarMode(this.activity.historyToolbarMode, null);
        this.activity.getBlueBG().setVisibility(8);
        this.activity.dismissAllSheets();
        OperationsListFragment operationsListFragment = this.activity.accountFragment;
        // Example: accountFragment non-null and hidden with ticketFragment non-null and visible
        // leads to the else branch, which reuses the list. Any other combination, including a null
        // accountFragment, leads to a rebuild.
        if (operationsListFragment == null || !operationsListFragment.isHidden() || this.activity.ticketFragment == null || !this.activity.ticketFragment.isVisible()) {
            this.activity.refreshState();
            try {
                // Both arms of the conditional make the same call, so the card id, even when null
                // or empty, goes to the constructor. The old accountFragment reference is
                // overwritten.
                this.activity.accountFragment = (this.selectedCardId == null || this.selectedCardId.length() == 0) ? new OperationsListFragment(this.selectedCardId) : new OperationsListFragment(this.selectedCardId);
            } catch (Exception e) {
                // report only while the coroutine is still active
                if (kotlinx.coroutines.JobKt.isActive(coroutineScope.getCoroutineContext())) {
                    this.activity.handleError(e);
                }
                // On this failure nothing is committed and the up button and title are left
                // unchanged.
                return Unit.INSTANCE;
            }
            try {
                NewMainActivity newMainActivity = this.activity;
                androidx.fragment.app.FragmentManager fragmentManager = newMainActivity.getSupportFragmentManager();
                // getClass serves only as a null check on the fragment manager.
                fragmentManager.getClass();
                androidx.fragment.app.FragmentTransaction aVar = fragmentManager.beginTransaction();
                OperationsListFragment operationsListFragment2 = this.activity.accountFragment;
                kotlin.jvm.internal.Intrinsics.checkNotNull(operationsListFragment2);
                // The replace under tag operations_list_fragment drops whatever the content
                // container held, including a ticket fragment.
                aVar.replace(androidx.biometric.R.id.content, operationsListFragment2, "operations_list_fragment");
                aVar.commit();
                // The up button is on exactly when a non-empty card id was given.
                this.activity.setHomeAsUpEnabled((this.selectedCardId == null || this.selectedCardId.length() == 0) ? false : true);
                if (this.selectedCardId == null || this.selectedCardId.length() == 0) {
                    String string = this.activity.getString(R.string.appBarTitleOperationsHistory);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // With no card id, the title is passed with a null subtitle.
                    NewMainActivity.updateToolbar(8, string, null, this.activity, false);
                } else {
                    String string2 = this.activity.getString(R.string.appBarTitleOperationsHistory);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    // With a card id, its abbreviated form becomes the subtitle under the same
                    // title.
                    NewMainActivity.updateToolbar(8, string2, SettingsStore2.abbreviate(this.selectedCardId, false), this.activity, false);
                }
            } catch (Exception e2) {
                // report only while the coroutine is still active
                if (kotlinx.coroutines.JobKt.isActive(coroutineScope.getCoroutineContext())) {
                    this.activity.handleError(e2);
                }
            }
        } else {
            try {
                androidx.fragment.app.FragmentManager fragmentManager2 = this.activity.getSupportFragmentManager();
                fragmentManager2.getClass();
                androidx.fragment.app.FragmentTransaction aVar2 = fragmentManager2.beginTransaction();
                // Entering (the shown list) uses fragment_transition_without_anim; exiting (the
                // removed ticket) uses fragment_transition_slide_in_right.
                aVar2.setCustomAnimations(R.anim.fragment_transition_without_anim, R.anim.fragment_transition_slide_in_right);
                OperationFragment operationFragment = this.activity.ticketFragment;
                kotlin.jvm.internal.Intrinsics.checkNotNull(operationFragment);
                // The remove and the show share one transaction, so the ticket and list swap in a
                // single commit.
                aVar2.remove(operationFragment);
                OperationsListFragment operationsListFragment3 = this.activity.accountFragment;
                kotlin.jvm.internal.Intrinsics.checkNotNull(operationsListFragment3);
                aVar2.show(operationsListFragment3);
                aVar2.commit();
                this.activity.setHomeAsUpEnabled((this.selectedCardId == null || this.selectedCardId.length() == 0) ? false : true);
                // The same title rule as the rebuild branch, with the tests in the opposite order.
                if (this.selectedCardId != null && this.selectedCardId.length() != 0) {
                    String string4 = this.activity.getString(R.string.appBarTitleOperationsHistory);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    NewMainActivity.updateToolbar(8, string4, SettingsStore2.abbreviate(this.selectedCardId, false), this.activity, false);
                } else {
                    String string3 = this.activity.getString(R.string.appBarTitleOperationsHistory);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    NewMainActivity.updateToolbar(8, string3, null, this.activity, false);
                }
            } catch (Exception e3) {
                // report only while the coroutine is still active
                if (kotlinx.coroutines.JobKt.isActive(coroutineScope.getCoroutineContext())) {
                    this.activity.handleError(e3);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
