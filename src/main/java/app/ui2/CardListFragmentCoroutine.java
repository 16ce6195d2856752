/*
 * Coroutine body that puts the card-list screen into the widget/shortcut configuration activity.
 * It builds a new VirtualCardsListFragment, stores it on the activity's colorHelper field and
 * swaps it into the content container under the tag "card_list_fragment". It then hides the up
 * arrow and sets the select-card toolbar title. invoke makes a fresh instance bound to the given
 * continuation and runs invokeSuspend once with Unit. The body never suspends, so it runs straight
 * through and always returns Unit.
 */
package app.ui2;

import app.ui.VirtualCardsListFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.CardWidgetShortcutConfigureActivity;

public final class CardListFragmentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final CardWidgetShortcutConfigureActivity activity;
    /**
     * Chooses the second resource passed to setCustomAnimations: the slide-in-right animation when
     * true, the no-animation resource when false.
     */
    public final boolean slideIn;

    public CardListFragmentCoroutine(CardWidgetShortcutConfigureActivity cardWidgetShortcutConfigureActivity, boolean slideIn, Continuation continuation) {
        super(2, continuation);
        this.activity = cardWidgetShortcutConfigureActivity;
        this.slideIn = slideIn;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CardListFragmentCoroutine(this.activity, this.slideIn, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets its own instance, so the activity and flag captured at construction carry
        // over but no per-run state is shared between runs.
        return ((CardListFragmentCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CardWidgetShortcutConfigureActivity cardWidgetShortcutConfigureActivity = activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            // The fragment is saved on the activity before the transaction, so later code reading
            // colorHelper gets the same instance that is committed here.
            cardWidgetShortcutConfigureActivity.colorHelper = new VirtualCardsListFragment();
            androidx.fragment.app.FragmentManager fragmentManager = cardWidgetShortcutConfigureActivity.getSupportFragmentManager();
            fragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            boolean z = slideIn;
            // setCustomAnimations takes (enter, exit); enter is always the no-animation resource,
            // so slideIn only changes the exit resource.
            transaction.setCustomAnimations(R.anim.fragment_transition_without_anim, z ? R.anim.fragment_transition_slide_in_right : R.anim.fragment_transition_without_anim);
            VirtualCardsListFragment virtualCardsListFragment = cardWidgetShortcutConfigureActivity.colorHelper;
            kotlin.jvm.internal.Intrinsics.checkNotNull(virtualCardsListFragment);
            // replace removes whatever fragment the content container holds; the tag lets the
            // fragment be looked up later with findFragmentByTag.
            transaction.replace(androidx.biometric.R.id.content, virtualCardsListFragment, "card_list_fragment");
            // commit schedules the transaction rather than running it at once; any exception
            // thrown here or below is swallowed by the catch, leaving the screen as it was.
            transaction.commit();
            if (cardWidgetShortcutConfigureActivity.getSupportActionBar() != null) {
                androidx.appcompat.app.ActionBar actionBar = cardWidgetShortcutConfigureActivity.getSupportActionBar();
                kotlin.jvm.internal.Intrinsics.checkNotNull(actionBar);
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
            String string = cardWidgetShortcutConfigureActivity.getString(R.string.cardWidgetConfigSelectCardTitle);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // The subtitle is the activity's defaultSubtitle, so only the title changes for this
            // screen.
            cardWidgetShortcutConfigureActivity.setToolbarTitle(string, cardWidgetShortcutConfigureActivity.defaultSubtitle);
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
