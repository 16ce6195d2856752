/*
 * Routes several asynchronous sources to a SplashFragment: LiveData values go to onChanged, task
 * results to onSuccess and onFailure, and a string Task to onComplete. The constructor's kind
 * picks the branch in each. The branches share flags on the owner. navigatedToMain keeps the error
 * branches from handling twice, and pendingUpdateCheck lets only the first update callback start
 * finishLoading and loadData. The update branch works out updateTime in days from a stored
 * timestamp before choosing a path.
 */
package app.ui2

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.async.task.FailureListener
import app.async.task.SuccessListener
import app.card.error.ViewModelException
import app.common2.SettingsStore
import app.ui2.SettingsStore as PreferencesHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.cyvezo.transport.activity.NewMainActivity
import ru.rustore.sdk.appupdate.model.AppUpdateInfo

class EventObserver(private val owner: SplashFragment, private val kind: Int) :
    SuccessListener<Any>,
    Observer<Any?>,
    FailureListener,
    OnCompleteListener<String> {

    override fun onChanged(state: Any?) {
        when (kind) {
            // Handles a non-null error only if navigatedToMain is still false. Setting the flag
            // first means later kind 1 or kind 5 emissions on the same owner are ignored.
            1 -> {
                val error = state as ViewModelException?
                if (!owner.navigatedToMain && error != null) {
                    owner.navigatedToMain = true
                    owner.handleError(error.exception)
                }
            }

            2 -> {
                val summary = state as String?
                if (!SettingsStore.isFirstLaunch) {
                    owner.regionName.text = summary
                }
            }

            3 -> {
                val hasUser = state as Boolean
                if (hasUser) {
                    owner.userLoaded = false
                    SettingsStore.mode = null
                    // Only the dot animation waits the 1000 ms inside the lifecycle-scoped
                    // coroutine; navigate is called at once, before the animation starts.
                    owner.lifecycleScope.launch {
                        delay(1000L)
                        owner.dotsFront.visibility = View.GONE
                        owner.dotsBack.animate().cancel()
                        owner.dotsBack.animate()
                            .alpha(1.0f)
                            .scaleX(25.0f)
                            .scaleY(25.0f)
                            .setDuration(250L)
                            .start()
                    }
                    (owner.activity as NewMainActivity).navigate(8900, true)
                }
            }

            4 -> {
                val status = state as Boolean
                if (!status) {
                    owner.observeViewModels()
                }
            }

            5 -> {
                val error = state as ViewModelException?
                if (!owner.navigatedToMain) {
                    owner.navigatedToMain = true
                    owner.handleError(error!!.exception)
                }
            }

            6 -> {
                val error = state as? ViewModelException
                // This branch neither checks nor sets navigatedToMain, so every non-null error
                // reaches handleError.
                if (error != null) {
                    val throwable = error.exception
                    "MVIEQWMODEL EXCEPTION | " + throwable.message
                    throwable.printStackTrace()
                    "MVIEQWMODEL EXCEPTION | " + Unit
                    owner.handleError(throwable)
                }
            }

            7, 8, 9, 10, 11, 12, 16 -> {
                // The value is cast to Boolean but not used; every emission triggers checkUpdate.
                val status = state as Boolean
                owner.checkUpdate()
            }

            else -> {
                val shouldNavigate = state as Boolean
                // Reached for any kind not listed, including 0. Only a false value with a
                // non-empty region name, before navigation, plays the delayed dot animation;
                // nothing navigates here.
                if (!shouldNavigate) {
                    val region = owner.getRegionMapViewModel().regionName.value
                    if (region?.isNotEmpty() == true && !owner.navigatedToMain) {
                        owner.lifecycleScope.launch {
                            delay(1000L)
                            owner.dotsFront.visibility = View.GONE
                            owner.dotsBack.animate().cancel()
                            owner.dotsBack.animate()
                                .alpha(1.0f)
                                .scaleX(25.0f)
                                .scaleY(25.0f)
                                .setDuration(250L)
                                .start()
                        }
                    }
                }
            }
        }
    }

    override fun onSuccess(result: Any) {
        when (kind) {
            17 -> {
                val updateInfo = result as AppUpdateInfo
                if (updateInfo.updateAvailability == 2) {
                    owner.savedUpdateVersion = updateInfo.availableVersionCode.toInt()

                    // Counts whole days since the stored update-time, rounded down: 3 days 5 hours
                    // gives 3. A zero or negative difference gives -1, and 0 days is turned into
                    // -1 below, so 0 can only come from the version check.
                    val time =
                        System.currentTimeMillis() - PreferencesHelper.getLong("settings", "update-time")
                    val days = if (time > 0L) {
                        TimeUnit.MILLISECONDS.toDays(time)
                    } else {
                        -1L
                    }
                    owner.updateTime = days
                    if (owner.updateTime == 0L) {
                        owner.updateTime = -1L
                    }
                    if (updateInfo.installStatus == 11 || updateInfo.installStatus == 1) {
                        checkNotNull(owner.appUpdateManagerRustore)
                    } else {
                        "DAYS ${owner.updateTime}"
                        // If the stored update-version differs from savedUpdateVersion, updateTime
                        // is forced to 0, which takes the checkNotNull path below.
                        if (owner.savedUpdateVersion != PreferencesHelper.getInt(
                                owner.savedUpdateVersion,
                                "settings",
                                "update-version"
                            )
                        ) {
                            owner.updateTime = 0L
                        }
                        "DAYS ${owner.updateTime}"
                        val updateTime = owner.updateTime
                        // Example: with updateTime 2 and retryLimit 3, neither condition holds.
                        // The first such callback then sets pendingUpdateCheck and loads; later
                        // ones do nothing.
                        if (updateTime == 0L || updateTime >= owner.retryLimit) {
                            checkNotNull(owner.appUpdateManagerRustore)
                        } else if (!owner.pendingUpdateCheck) {
                            owner.pendingUpdateCheck = true
                            owner.finishLoading()
                            owner.loadData()
                        }
                    }
                } else {
                    // This path loads without checking pendingUpdateCheck, so it can run even
                    // after another branch has loaded.
                    owner.dotsFront.visibility = View.VISIBLE
                    owner.dotsBack.visibility = View.VISIBLE
                    owner.pendingUpdateCheck = true
                    owner.finishLoading()
                    owner.loadData()
                }
            }

            else -> {
                val code = result as Int
                // A non-zero code is ignored. A zero code shows the dots, and only if
                // pendingUpdateCheck is unset does it save the update time and load.
                if (code != 0) {
                    return
                }
                owner.dotsFront.visibility = View.VISIBLE
                owner.dotsBack.visibility = View.VISIBLE
                if (owner.pendingUpdateCheck) {
                    return
                }
                owner.saveUpdateTime()
                owner.pendingUpdateCheck = true
                owner.finishLoading()
                owner.loadData()
            }
        }
    }

    override fun onFailure(e: Throwable) {
        when (kind) {
            18 -> {
                "GET APP UPDATE INFO ERROR ${e.message}"
                // Kind 18 always continues to loading, whatever pendingUpdateCheck holds.
                owner.dotsFront.visibility = View.VISIBLE
                owner.dotsBack.visibility = View.VISIBLE
                owner.pendingUpdateCheck = true
                owner.finishLoading()
                owner.loadData()
            }

            19 -> {
                owner.dotsFront.visibility = View.VISIBLE
                owner.dotsBack.visibility = View.VISIBLE
                if (owner.pendingUpdateCheck) {
                    return
                }
                // Kind 19 sets the flag but never calls loadData. completeUpdate runs only while
                // the splash is visible, and any exception from requireActivity or the cast is
                // dropped.
                owner.pendingUpdateCheck = true
                try {
                    val activity = owner.requireActivity() as NewMainActivity
                    if (activity.isSplashVisible()) {
                        owner.appUpdateManager.completeUpdate()
                    }
                } catch (ignored: Exception) {
                }
            }

            else -> {
                "ERROR ${e.message}"
                if (owner.pendingUpdateCheck) {
                    return
                }
                owner.pendingUpdateCheck = true
                owner.finishLoading()
                owner.loadData()
            }
        }
    }

    override fun onComplete(result: Task<String>) {
        // Only a successful task stores its result in SettingsStore.emptyText. The scan-state
        // observer, a SplashObserver of kind 0, is registered in either case.
        if (result.isSuccessful) {
            val store = SettingsStore.store
            val text = result.result as String
            SettingsStore.emptyText = text
        }
        try {
            // viewLifecycleOwner throws IllegalStateException when the fragment has no view. That
            // exception is swallowed, leaving scanState unobserved.
            val lifecycleOwner = owner.viewLifecycleOwner
            owner.splashScanViewModel.scanState
                .observe(lifecycleOwner, SplashObserver(owner, lifecycleOwner, 0))
        } catch (ignored: Exception) {
        }
    }
}
