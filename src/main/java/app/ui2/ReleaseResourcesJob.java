/*
 * Asks every news menu fragment that the main activity currently holds to fetch its news icons.
 * Two of these are nested: one reached through the transport card fragment and one through the
 * profile fragment. Eight more are kept directly as fields of the activity. A null reference is
 * skipped. The job never suspends and always returns Unit, because every exception is swallowed.
 */
package app.ui2;

import app.ui.NewsMenuFragment;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ru.cyvezo.transport.activity.NewMainActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReleaseResourcesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewMainActivity activity;

    public ReleaseResourcesJob(NewMainActivity newMainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = newMainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies only the activity reference, so every run reads the fragment fields as they are
        // at that moment.
        return new ReleaseResourcesJob(this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once with Unit as the resumed value; nothing is awaited.
        return ((ReleaseResourcesJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        NewMainActivity newMainActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The outer catch covers only the eight fields held directly by the activity. If one of
        // those fetchNewsIcons calls throws, the fields after it in this order are skipped.
        try {
            TransportCardFragment transportCardFragment = newMainActivity.transportCardFragment;
            if (transportCardFragment != null) {
                // Each nested fragment lookup has its own catch. A failure while fetching the
                // transport card's icons does not stop the profile fragment or the activity-level
                // fragments.
                try {
                    NewsMenuFragment newsMenuFragment = app.ui.ContentExtensionsKt.getNewsFragment(transportCardFragment);
                    if (newsMenuFragment != null) {
                        newsMenuFragment.fetchNewsIcons();
                    }
                    NewsMenuFragment newsMenuFragment2 = transportCardFragment.getPayFragment();
                    if (newsMenuFragment2 != null) {
                        newsMenuFragment2.fetchNewsIcons();
                    }
                } catch (Exception unused) {
                }
            }
            ProfileFragment profileFragment = newMainActivity.profileFragment;
            if (profileFragment != null) {
                try {
                    NewsMenuFragment newsMenuFragment3 = profileFragment.getNewsMenu();
                    if (newsMenuFragment3 != null) {
                        newsMenuFragment3.fetchNewsIcons();
                    }
                } catch (Exception unused2) {
                }
            }
            // These eight fields are handled in a fixed order, news through history. They are read
            // live from the activity, so a fragment that is not yet created is null and is
            // skipped.
            NewsMenuFragment newsMenuFragment4 = newMainActivity.newsFragment;
            if (newsMenuFragment4 != null) {
                newsMenuFragment4.fetchNewsIcons();
            }
            NewsMenuFragment newsMenuFragment5 = newMainActivity.payFragment;
            if (newsMenuFragment5 != null) {
                newsMenuFragment5.fetchNewsIcons();
            }
            NewsMenuFragment newsMenuFragment6 = newMainActivity.cardsFragment;
            if (newsMenuFragment6 != null) {
                newsMenuFragment6.fetchNewsIcons();
            }
            NewsMenuFragment newsMenuFragment7 = newMainActivity.mapFragment;
            if (newsMenuFragment7 != null) {
                newsMenuFragment7.fetchNewsIcons();
            }
            NewsMenuFragment newsMenuFragment8 = newMainActivity.routesFragment;
            if (newsMenuFragment8 != null) {
                newsMenuFragment8.fetchNewsIcons();
            }
            NewsMenuFragment newsMenuFragment9 = newMainActivity.settingsFragment;
            if (newsMenuFragment9 != null) {
                newsMenuFragment9.fetchNewsIcons();
            }
            NewsMenuFragment newsMenuFragment10 = newMainActivity.historyFragment;
            if (newsMenuFragment10 != null) {
                newsMenuFragment10.fetchNewsIcons();
            }
            return Unit.INSTANCE;
        } catch (Exception unused3) {
            return Unit.INSTANCE;
        }
    }
}
