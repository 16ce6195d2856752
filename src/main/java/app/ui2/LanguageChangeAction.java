/*
 * Coroutine body that switches the app language from NewMainActivity and restarts the main screen
 * under the new locale. When the requested language equals the saved one it only closes open
 * sheets. Otherwise it marks a change as pending, applies the locale, disables the bottom
 * navigation and starts NewMainActivity anew. If a StatusException is caught, the previous
 * language is written back and applied, the navigation is re-enabled, and the error goes to
 * handleError when the scope check allows it. create keeps the coroutine scope in the scope field
 * because that recovery path reads its context.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.navigation.NavigationBarView;

import app.common2.DeviceUtils;
import app.core.AppCore;
import app.card.error.StatusException;
import app.host.session.DimensionUtils;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.Iterator;
import java.util.Locale;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.NewMainActivity;

public final class LanguageChangeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope handed to create; invokeSuspend casts it back so the error path can
     * read its coroutine context.
     */
    public Object scope;
    public final String language;
    public final NewMainActivity activity;

    public LanguageChangeAction(NewMainActivity newMainActivity, String str, Continuation continuation) {
        super(2, continuation);
        this.activity = newMainActivity;
        this.language = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LanguageChangeAction languageChangeAction = new LanguageChangeAction(this.activity, this.language, continuation);
        languageChangeAction.scope = obj;
        return languageChangeAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LanguageChangeAction languageChangeAction = (LanguageChangeAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        languageChangeAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;

        NewMainActivity newMainActivity = this.activity;
        // Sheets are dismissed in every case, even when the language stays the same.
        newMainActivity.dismissAllSheets();
        // Example: saved "en" and requested "en" skips everything below; saved "en" and requested
        // "ru" runs the switch.
        if (!Intrinsics.areEqual(DeviceUtils.loadSavedLanguage(), this.language)) {
            newMainActivity.languageChangePending = true;
            newMainActivity.refreshState();
            // The old language is read before the new locale is applied so the recovery path can
            // write it back and rebuild the Locale from it.
            String savedLanguage = DeviceUtils.loadSavedLanguage();
            NewMainActivity context4 = newMainActivity.activityInstance;
            if (context4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            }
            DeviceUtils.wrapWithLocale(context4, this.language);

            NavigationBarView navigationBarView = newMainActivity.navigationBar;
            if (navigationBarView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("navigation");
                throw null;
            }
            Menu menu = navigationBarView.getMenu();
            Intrinsics.checkNotNullExpressionValue(menu, "getMenu(...)");
            // Every navigation item is disabled while the activity restarts; the recovery path
            // enables each one again.
            Iterator iterator = MenuKt.iterator(menu);
            while (iterator.hasNext()) {
                Object next = iterator.next();
                MenuItem menuItem = (MenuItem) next;
                menuItem.setEnabled(false);
            }

            // Set before the restart attempt and left set in the recovery path too.
            newMainActivity.isResumable = true;

            try {
                if (false) {
                    throw (StatusException) null;
                }
                DeviceUtils.lastPhoneCode = null;
                DeviceUtils.lastPayload = null;

                AppCore appCore = App.lock;
                Context context3 = AppCore.getAppContext();

                // A new NewMainActivity is started from the application context with the flags
                // shown, and the transition is replaced by no_animation on both sides, so the
                // screen is rebuilt with the new locale's resources.
                Intent intentAddFlags = new Intent(context3, NewMainActivity.class).addFlags(268468224);
                newMainActivity.startActivity(intentAddFlags);
                newMainActivity.overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
            } catch (StatusException e) {
                // Recovery: the pending flag is cleared and the saved preference, the default
                // Locale and a configuration context are all reset to the language read before the
                // switch.
                newMainActivity.languageChangePending = false;
                String localizedMessage = e.getLocalizedMessage();
                Intrinsics.checkNotNullExpressionValue(localizedMessage, "getLocalizedMessage(...)");
                NewMainActivity context5 = newMainActivity.activityInstance;
                if (context5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                PrefsStore.put("settings", "language", savedLanguage);
                Locale locale2 = new Locale(savedLanguage);
                Locale.setDefault(locale2);
                Resources resources2 = context5.getResources();
                Intrinsics.checkNotNullExpressionValue(resources2, "getResources(...)");
                Configuration configuration3 = resources2.getConfiguration();
                Configuration configuration4 = new Configuration(configuration3);
                configuration4.setLocale(locale2);
                Context contextCreateConfigurationContext = context5.createConfigurationContext(configuration4);
                Intrinsics.checkNotNullExpressionValue(contextCreateConfigurationContext, "createConfigurationContext(...)");
                try {
                    DeviceUtils.lastPhoneCode = null;
                    DeviceUtils.lastPayload = null;
                } catch (Exception e2) {
                }

                NavigationBarView navigationBarView2 = newMainActivity.navigationBar;
                if (navigationBarView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("navigation");
                    throw null;
                }
                Menu menu2 = navigationBarView2.getMenu();
                Intrinsics.checkNotNullExpressionValue(menu2, "getMenu(...)");
                Iterator iterator2 = MenuKt.iterator(menu2);
                while (iterator2.hasNext()) {
                    Object next2 = iterator2.next();
                    MenuItem menuItem2 = (MenuItem) next2;
                    menuItem2.setEnabled(true);
                }

                // The error is shown only when shouldHandleSpan accepts this coroutine's context;
                // otherwise the failure is dropped after the rollback.
                if (DimensionUtils.shouldHandleSpan(coroutineScope.getCoroutineContext())) {
                    newMainActivity.handleError(e);
                }
            }
        }

        // Always returns Unit; the outcome is visible only through the activity's state and the
        // restart.
        return Unit.INSTANCE;
    }
}
