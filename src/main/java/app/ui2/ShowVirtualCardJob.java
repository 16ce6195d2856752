/*
 * Switches the fast-pay activity to the virtual card screen. Before any fragment work it hides the
 * blue background, resets the layout, applies the white toolbar mode and turns loading on. It then
 * builds a card fragment from the six captured values and the activity's cardFromIntent flag,
 * swaps it into the content container, turns off home-up, sets the title, and refreshes
 * home-screen widgets. On failure the error is logged and loading is turned off. On success
 * loading stays on for other code to clear.
 */
package app.ui2;

import android.util.Log;
import app.core.AppCore;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;
import app.ui.VirtualCardFragment;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowVirtualCardJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FastPayActivity activity;
    public final boolean showFront;
    public final boolean showBack;
    public final String cardNumber;
    public final boolean isBlocked;
    /**
     * Selects both animations of the transaction, as traced at the setCustomAnimations call below.
     */
    public final boolean animateOut;

    public ShowVirtualCardJob(FastPayActivity fastPayActivity, boolean showFront, boolean showBack, String cardNumber, boolean isBlocked, boolean animateOut, Continuation continuation) {
        super(2, continuation);
        this.activity = fastPayActivity;
        this.showFront = showFront;
        this.showBack = showBack;
        this.cardNumber = cardNumber;
        this.isBlocked = isBlocked;
        this.animateOut = animateOut;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowVirtualCardJob(this.activity, this.showFront, this.showBack, this.cardNumber, this.isBlocked, this.animateOut, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowVirtualCardJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean cardFromIntent;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        FastPayActivity fastPayActivity = this.activity;
        // These four steps run outside the try block, so an exception from any of them escapes the
        // job before loading could be reset.
        fastPayActivity.getBlueBackground().setVisibility(8);
        fastPayActivity.resetLayout();
        fastPayActivity.setToolbarMode(fastPayActivity.whiteToolbarMode, null);
        fastPayActivity.setLoading(true);
        try {
            boolean showFront = this.showFront;
            boolean showBack = this.showBack;
            String cardNumber = this.cardNumber;
            boolean isBlocked = this.isBlocked;
            // Read from the activity at run time rather than captured, so it reflects the
            // activity's current state.
            cardFromIntent = fastPayActivity.cardFromIntent;
            fastPayActivity.optionsFragment = new VirtualCardFragment(cardNumber, showFront, showBack, isBlocked, cardFromIntent);
            FragmentManager supportFragmentManager = fastPayActivity.getSupportFragmentManager();
            supportFragmentManager.getClass();
            FragmentTransaction transactionInit = supportFragmentManager.beginTransaction();
            boolean animateOut = this.animateOut;
            // With animateOut false, the enter animation slides in from the top and the exit
            // slides in from the bottom. With animateOut true, both are the no-animation resource.
            transactionInit.setCustomAnimations(animateOut ? R.anim.fragment_transition_without_anim : R.anim.fragment_transition_slide_in_top, !animateOut ? R.anim.fragment_transition_slide_in_bottom : R.anim.fragment_transition_without_anim);
            VirtualCardFragment virtualCardFragment = fastPayActivity.optionsFragment;
            Intrinsics.checkNotNull(virtualCardFragment);
            transactionInit.replace(androidx.biometric.R.id.content, virtualCardFragment, "virtual_card_fragment");
            transactionInit.commit();
            fastPayActivity.setHomeUpEnabled(false);
            String string = fastPayActivity.getString(R.string.appBarTitleVirtualCard);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            fastPayActivity.setCityTitle(string);
            AppCore appCore = App.lock;
            // Widgets are refreshed only after the commit call returns. A failure earlier in the
            // block skips the refresh.
            app.util.WidgetUtils.refreshWidgets();
            return Unit.INSTANCE;
        } catch (Exception e) {
            // The catch is the only place this job turns loading off. Without it the loader set
            // above would stay visible after a failed switch.
            Log.e("ShowVirtualCardJob", "Failed to show virtual card screen", e);
            fastPayActivity.setLoading(false);
            return Unit.INSTANCE;
        }
    }
}
