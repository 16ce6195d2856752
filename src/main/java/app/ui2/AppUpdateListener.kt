/*
 * Relays in-app update install states from Play Core to the splash screen that owns it. A pending
 * install schedules a delayed ScreenTask. A download in progress swaps the region label for an
 * update title. A failure drops back to normal loading. A finished download unregisters the
 * listener, records the update time and, while the splash is visible, completes the update. The
 * owner's pendingUpdateCheck flag works as a one-time guard: once set, later downloading, failed
 * or downloaded states leave the owner's loading untouched.
 */
package app.ui2

import android.os.Handler
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallErrorCode
import com.google.android.play.core.install.model.InstallStatus
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class AppUpdateListener(
    private val handler: Handler,
    private val owner: SplashFragment
) : InstallStateUpdatedListener {


    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.PENDING) {
            // The task is posted once for each PENDING callback with a 15000 ms (15 s) delay, so
            // repeated PENDING states queue several tasks.
            handler.postDelayed(ScreenTask(owner, 4), 15000L)
        }

        if (state.installStatus() == InstallStatus.DOWNLOADING && !owner.pendingUpdateCheck) {
            owner.initialized = false
            owner.regionName.setText(owner.getString(R.string.appUpdateProcessTitle))
        }

        // A non-NO_ERROR code counts as a failure even when the status itself is not FAILED.
        if ((
                    state.installStatus() == InstallStatus.FAILED ||
                            state.installErrorCode() != InstallErrorCode.NO_ERROR
                    ) && !owner.pendingUpdateCheck
        ) {
            owner.initialized = false
            owner.pendingUpdateCheck = true

            owner.finishLoading()
            owner.loadData()
        }

        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            owner.initialized = false
            try {
                // Unregistering before completing stops further callbacks; any exception here is
                // ignored.
                owner.appUpdateManager.unregisterListener(owner.appUpdateListener)
            } catch (e: Exception) {
            }

            // Runs only the first time: pendingUpdateCheck is set right after, so saveUpdateTime
            // and completeUpdate are not repeated.
            if (!owner.pendingUpdateCheck) {
                owner.saveUpdateTime()
                owner.pendingUpdateCheck = true

                try {
                    // If the host is not a NewMainActivity, the cast throws and completeUpdate is
                    // skipped silently.
                    val activity = owner.requireActivity() as NewMainActivity
                    if (activity.isSplashVisible) {
                        owner.appUpdateManager.completeUpdate()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }
}
