/*
 * Runs one of several deferred splash-screen steps, chosen by the integer action given at
 * construction. Actions 0 and 1 check for internet access once a second until the host is stopped,
 * then dismiss the activity's snackbar and reload data. Actions 2 and 4 finish and reload loading
 * only for an initialized host. Action 3 starts the main screen, and any other value shows signup;
 * either sets splashPending when it fails.
 */
package app.ui2

import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.activity.NewMainActivity
import app.common2.DeviceUtils

// The action code selects which deferred step of the host runs.
class ScreenTask(private val action: Int, private val host: SplashFragment) :
    Runnable {

    /** As SplashFragment creates it: the splash first, then the action. */
    constructor(host: SplashFragment, action: Int) : this(action, host)
    override fun run() {
        when (action) {
            0 -> {
                // The loop ends when the host sets stopped or right after one loadData. An
                // interrupted sleep is ignored and polling continues.
                while (!host.stopped) {
                    if (DeviceUtils.hasInternetAccess()) {
                        try {
                            (host.activity as BaseActivity).snackbar?.dismiss()
                        } catch (ex: Exception) {
                        }
                        host.loadData()
                        break
                    } else {
                        try {
                            Thread.sleep(1000)
                        } catch (ex: InterruptedException) {
                        }
                    }
                }
            }

            1 -> {
                while (!host.stopped) {
                    if (DeviceUtils.hasInternetAccess()) {
                        // This is the only difference from action 0: the ready flag is cleared
                        // before the reload.
                        host.viewModelsReady = false
                        try {
                            (host.activity as BaseActivity).snackbar?.dismiss()
                        } catch (ex: Exception) {
                        }
                        host.loadData()
                        break
                    } else {
                        try {
                            Thread.sleep(1000)
                        } catch (ex: InterruptedException) {
                        }
                    }
                }
            }

            2 -> {
                if (host.initialized) {
                    // An uninitialized host makes this a no-op. Otherwise an update check is
                    // marked pending before loading finishes and restarts.
                    host.pendingUpdateCheck = true
                    host.finishLoading()
                    host.loadData()
                }
            }

            3 -> {
                try {
                    (host.requireActivity() as BaseActivity).snackbar?.dismiss()
                } catch (ex: Exception) {
                }
                try {
                    // The main screen's observers start with it (once), as after a signup.
                    (host.activity as NewMainActivity).observeViewModels()
                    (host.activity as NewMainActivity).initAfterStart()
                } catch (ex: Exception) {
                    // A failed cast or call leaves splashPending set, which records that the main
                    // screen was not started.
                    host.splashPending = true
                }
            }

            4 -> if (host.initialized) {
                host.pendingUpdateCheck = true
                host.finishLoading()
                host.loadData()
            }

            else -> try {
                (host.activity as NewMainActivity).showSignup(false)
            } catch (ex: Exception) {
                host.splashPending = true
            }
        }
    }
}
