package app.ui2;

import androidx.lifecycle.k0_2;
import androidx.lifecycle.y_2;
import androidx.vectordrawable.graphics.drawable.g_2;
import app.common2.DeviceUtils;
import app.common2.SettingsStore;
import app.common2.SettingsStore2;
import app.host.session.CoroutineLauncher;
import ru.cyvezo.transport.activity.SplashFragmentViewModel;

/**
 * One observer with two behaviors selected by kind. 0 handles the first Boolean emission, and any
 * other value handles initialState.
 */
public final class SplashObserver implements k0_2 {
    public final int kind;
    public final SplashFragment fragment;
    public final y_2 owner;

    public SplashObserver(SplashFragment splashFragment, y_2 owner, int kind) {
        this.kind = kind;
        this.fragment = splashFragment;
        this.owner = owner;
    }

    @Override
    public final void b(Object obj) {
        int kind = this.kind;
        y_2 owner = this.owner;
        SplashFragment splashFragment = this.fragment;
        switch (kind) {
            case 0: {
                Boolean bool = (Boolean) obj;
                int i = SplashFragment.STATE_IDLE;
                g_2.t(splashFragment, "this$0");
                g_2.t(owner, "$owner");
                // kind 0 requires a non-null value. The other branch compares against FALSE
                // instead, so a null there does nothing.
                g_2.q(bool);
                if (bool.booleanValue()) {
                    SplashFragmentViewModel splashViewModel = splashFragment.getSplashViewModel();
                    // On true, PreloadJob starts in the view model's scope first, and only then is
                    // a kind-1 observer attached to initialState.
                    CoroutineLauncher.launch(androidx.lifecycle.e1_2.a(splashViewModel), null, null, new PreloadJob(splashViewModel, null), 3);
                    splashFragment.getSplashViewModel().initialState.e(owner, new SplashObserver(splashFragment, owner, 1));
                } else {
                    // Offline mode needs all of: no internet, not the first launch, and either
                    // unregistered mode or a registration. Every other case goes online.
                    if (!DeviceUtils.hasInternetAccess()) {
                        SettingsStore2 companion = SettingsStore.companion;
                        if (!SettingsStore.firstLaunch && (SettingsStore2.checkUnregisteredMode(false) || SettingsStore2.isRegistered())) {
                            splashFragment.connectionState = 0;
                            splashFragment.enterOfflineMode();
                            return;
                        }
                    }
                    splashFragment.startOnlineMode();
                }
                return;
            }
            default: {
                Boolean bool = (Boolean) obj;
                int i = SplashFragment.STATE_IDLE;
                g_2.t(splashFragment, "this$0");
                g_2.t(owner, "$owner");
                if (g_2.h(bool, Boolean.FALSE)) {
                    SettingsStore2 companion = SettingsStore.companion;
                    // The inner condition repeats the first-launch and unregistered-mode tests, so
                    // here only internet access decides between offline and online.
                    if (SettingsStore2.checkUnregisteredMode(false) && !SettingsStore.firstLaunch) {
                        if (!DeviceUtils.hasInternetAccess() && !SettingsStore.firstLaunch && (SettingsStore2.checkUnregisteredMode(false) || SettingsStore2.isRegistered())) {
                            splashFragment.connectionState = 0;
                            splashFragment.enterOfflineMode();
                        } else {
                            splashFragment.startOnlineMode();
                        }
                    } else {
                        // Otherwise ready is cleared and the startup state refreshed before it is
                        // observed with event kind 22.
                        splashFragment.ready = false;
                        splashFragment.getStartupViewModel().refresh();
                        splashFragment.getStartupViewModel().state.e(owner, new SplashEventObserver(splashFragment, 22));
                    }
                }
                return;
            }
        }
    }
}
