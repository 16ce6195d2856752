/*
 * Handles the result of an in-app update query for the splash fragment, in one of two modes. Mode
 * 0 uses the available version and the days since the stored update time to decide between two
 * paths: continue loading, or register a listener and start an update flow. Any other mode reacts
 * to a downloaded update: it unregisters that listener, saves the update time and completes the
 * install if the splash is visible. All state is shared through fields on the fragment. In mode 0,
 * pendingUpdateCheck makes sure finishLoading and loadData run only once on the paths that check
 * it.
 */
package app.ui2

import android.os.Handler
import android.os.Looper
import android.view.View
import app.common2.DebugLog
import app.ui2.SettingsStore as PrefsStore
import com.google.android.play.core.appupdate.AppUpdateInfo
import java.util.concurrent.TimeUnit
import ru.cyvezo.transport.activity.NewMainActivity

class AppUpdateCallback(
    private val mode: Int,
    private val fragment: SplashFragment,
) : (AppUpdateInfo) -> Unit {

    /** As SplashFragment creates it: the splash first, then the mode. */
    constructor(fragment: SplashFragment, mode: Int) : this(mode, fragment)

    override fun invoke(info: AppUpdateInfo) {
        when (mode) {
            0 -> {
                DebugLog.logDebug(
                    "UPDATE APP",
                    "updateAvailability = " + info.updateAvailability() + ", installStatus = " + info.installStatus(),
                    false
                )
                // 2 = update available
                if (info.updateAvailability() == 2) {
                    try {
                        DebugLog.logDebug("UPDATE APP", "UPDATE AVAILABLE", false)
                        // Kept on the fragment so later steps compare against the version that is
                        // offered right now.
                        fragment.savedUpdateVersion = info.availableVersionCode()
                        val elapsed = System.currentTimeMillis() - PrefsStore.getLong("settings", "update-time")
                        // Whole days since the stored time, rounded down. For example, 3.5 days of
                        // elapsed millis gives 3. A stored time equal to or later than now gives
                        // -1.
                        fragment.updateTime = if (elapsed > 0) TimeUnit.MILLISECONDS.toDays(elapsed) else -1
                        // Less than one day rounds down to 0, which below means prompt now, so it
                        // becomes -1 and loading just continues.
                        if (fragment.updateTime == 0L) {
                            fragment.updateTime = -1L
                        }
                        DebugLog.logDebug("UPDATE APP", "DAYS " + fragment.updateTime, false)
                        // A newer version than the remembered one resets the waiting period
                        if (fragment.savedUpdateVersion != PrefsStore.getInt(fragment.savedUpdateVersion, "settings", "update-version")) {
                            fragment.updateTime = 0L
                        }
                        DebugLog.logDebug("UPDATE APP", "DAYS " + fragment.updateTime, false)
                        // The prompt is postponed while the day count is below retryLimit. With
                        // retryLimit 3, a count of 2 or -1 keeps loading, while 5 or a reset 0
                        // starts the update flow.
                        if (fragment.updateTime != 0L && fragment.updateTime < fragment.retryLimit) {
                            // The flag guard means finishLoading and loadData run at most once,
                            // even if this callback fires again.
                            if (!fragment.pendingUpdateCheck) {
                                fragment.pendingUpdateCheck = true
                                fragment.finishLoading()
                                fragment.loadData()
                            }
                        } else {
                            // The listener gets a main-looper handler and is registered before the
                            // flow starts, so it is already attached when install state updates
                            // arrive.
                            val handler = Handler(Looper.getMainLooper())
                            fragment.appUpdateListener = AppUpdateListener(handler, fragment)
                            fragment.appUpdateManager.registerListener(fragment.appUpdateListener)
                            // In Play Core, update type 0 is the flexible flow; its result comes
                            // back under inAppUpdateCode.
                            fragment.appUpdateManager.startUpdateFlowForResult(
                                info,
                                0,
                                fragment.requireActivity(),
                                SplashFragment.inAppUpdateCode,
                            )
                        }
                    } catch (e: Exception) {
                        // Any failure while deciding or starting the flow falls back to normal
                        // loading, under the same once-only guard.
                        if (!fragment.pendingUpdateCheck) {
                            fragment.pendingUpdateCheck = true
                            fragment.finishLoading()
                            fragment.loadData()
                        }
                    }
                } else {
                    DebugLog.logDebug("UPDATE APP", "UPDATE NOT AVAILABLE", false)
                    // Here the flag is set without checking it first, so finishLoading and
                    // loadData run on every call that reaches this branch.
                    fragment.dotsFront.visibility = View.VISIBLE
                    fragment.dotsBack.visibility = View.VISIBLE
                    fragment.pendingUpdateCheck = true
                    fragment.finishLoading()
                    fragment.loadData()
                }
            }

            else -> {
                // 11 = update downloaded
                if (info.installStatus() == 11) {
                    try {
                        // Any exception here is ignored, so saving the time and completing still
                        // go ahead.
                        fragment.appUpdateManager.unregisterListener(fragment.appUpdateListener)
                    } catch (e: Exception) {
                    }
                    fragment.saveUpdateTime()
                    fragment.pendingUpdateCheck = true
                    try {
                        // The install is completed only while the splash is visible; a failed cast
                        // or call is ignored.
                        if ((fragment.requireActivity() as NewMainActivity).isSplashVisible) {
                            fragment.appUpdateManager.completeUpdate()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
