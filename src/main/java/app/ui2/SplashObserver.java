/*
 * Reacts to splash-screen LiveData and decides between preloading, offline mode and online mode.
 * Kind 0 watches the first readiness signal. When true, it launches a preload in the splash view
 * model's scope and then watches initialState with a kind-1 observer. When false, it picks offline
 * or online mode. Kind 1 acts only on FALSE. It goes to offline or online mode for a non-first
 * launch in unregistered mode; otherwise it refreshes card support and waits on appReadyState.
 */
package app.ui2;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.internal.Intrinsics;
import app.common2.DeviceUtils;
import app.common2.SettingsStore;
import app.common2.SettingsStore2;
import app.host.session.DimensionUtils;
import ru.cyvezo.transport.activity.SplashFragmentViewModel;

public final class SplashObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0 is the first readiness signal and every other value is
     * the initialState handler.
     */
    public final int kind;
    public final SplashFragment fragment;
    public final LifecycleOwner owner;

    public SplashObserver(SplashFragment splashFragment, LifecycleOwner owner, int kind) {
        this.kind = kind;
        this.fragment = splashFragment;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        LifecycleOwner owner = this.owner;
        SplashFragment splashFragment = this.fragment;
        switch (kind) {
            case 0: {
                Boolean bool = (Boolean) obj;
                int i = SplashFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(splashFragment, "this$0");
                Intrinsics.checkNotNullParameter(owner, "$owner");
                // A null value here throws, so this observer expects only non-null Booleans.
                Intrinsics.checkNotNull(bool);
                if (bool.booleanValue()) {
                    SplashFragmentViewModel splashViewModel = splashFragment.getSplashViewModel();
                    // Each true value launches a new preload and adds another kind-1 observer
                    // bound to the same owner, so repeated true emissions stack observers.
                    DimensionUtils.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(splashViewModel), null, null, new PreloadJob(splashViewModel, null), 3);
                    splashFragment.getSplashViewModel().initialState.observe(owner, new SplashObserver(splashFragment, owner, 1));
                } else {
                    // Offline mode is chosen only with no internet on a non-first launch when the
                    // user is registered or in unregistered mode. For example, a first launch
                    // without a connection still goes to startOnlineMode.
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
                Intrinsics.checkNotNullParameter(splashFragment, "this$0");
                Intrinsics.checkNotNullParameter(owner, "$owner");
                // Null and TRUE values are ignored, so nothing happens until initialState reports
                // FALSE.
                if (Intrinsics.areEqual(bool, Boolean.FALSE)) {
                    SettingsStore2 companion = SettingsStore.companion;
                    if (SettingsStore2.checkUnregisteredMode(false) && !SettingsStore.firstLaunch) {
                        // Inside this branch unregistered mode and a non-first launch are already
                        // known, so in effect only the internet check decides between offline and
                        // online.
                        if (!DeviceUtils.hasInternetAccess() && !SettingsStore.firstLaunch && (SettingsStore2.checkUnregisteredMode(false) || SettingsStore2.isRegistered())) {
                            splashFragment.connectionState = 0;
                            splashFragment.enterOfflineMode();
                        } else {
                            splashFragment.startOnlineMode();
                        }
                    } else {
                        // The ready flag is cleared before the refresh so that startup waits for
                        // the appReadyState observer, created with kind 22, to move on.
                        splashFragment.ready = false;
                        splashFragment.getStartupViewModel().refreshCardSupport();
                        splashFragment.getStartupViewModel().appReadyState.observe(owner, new SplashEventObserver(splashFragment, 22));
                    }
                }
                return;
            }
        }
    }
}
