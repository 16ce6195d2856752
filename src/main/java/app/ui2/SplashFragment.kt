/*
 * Runs the start screen. It shows the splash layout, subscribes to a fragment-scoped
 * SplashFragmentViewModel and several activity-scoped view models, checks runtime permissions and
 * Play in-app updates, then chooses between an online start, offline mode and an error snackbar.
 * Control passes from onStart, onRequestPermissionsResult or the update result into loadData.
 * loadData either waits on the Firebase push token or, without internet, calls enterOfflineMode or
 * handleError; enterOfflineMode calls observeViewModels, which issues the loads. checkUpdate
 * proceeds only after every loading flag clears, then calls finishSplash or shows the offline
 * snackbar. Both snackbars built here reset and refill the static SnackbarController state, and
 * callback objects built with this fragment share its public flags.
 */
package app.ui2

import app.ui.syncCardStatuses
import app.ui.updateShortcuts
import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.work.impl.WorkManagerImpl
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.firebase.messaging.FirebaseMessaging
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.card.error.StatusException
import app.common2.DebugLog
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.MifareHelper
import app.common2.SettingsStore
import app.common2.SettingsStore2
import androidx.core.content.ContextCompat
import app.ui.snackbar.SnackbarController
import app.ui3.FragmentCallback
import app.ui2.AppUpdateCallback
import app.ui2.DotsFailureListener
import app.ui2.InjectableFragment
import app.ui2.ScreenTask
import virtualcard.workmanager.SessionIds
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.activity.LocationViewModel
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SplashFragmentViewModel
import ru.cyvezo.transport.fragment.BannersViewModel
import ru.cyvezo.transport.fragment.FaqViewModel
import ru.cyvezo.transport.fragment.InfoViewModel
import ru.cyvezo.transport.fragment.NewsViewModel
import ru.cyvezo.transport.fragment.ProfileViewModel
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.fragment.ServicesViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.virtualcard.VirtualCardShortcutHelper

class SplashFragment : InjectableFragment(2) {
    companion object {
        /**
         * Request code for the in-app update flow; other classes reach it only through the
         * inAppUpdateCode getter below.
         */
        private const val IN_APP_UPDATE_CODE: Int = 376981
        /**
         * Value of connectionState when no server failure is recorded; loadData and
         * startOnlineMode reset to it, and checkUpdate starts its retry thread only in this state.
         */
        const val STATE_IDLE: Int = 0
        val inAppUpdateCode: Int
            get() = IN_APP_UPDATE_CODE
    }

    /**
     * Checked one by one in onStart. When one is missing and the first-launch test passes, the
     * whole array is requested at once with request code 0.
     */
    private val requiredPermissions =
        arrayOf(
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NOTIFICATION_POLICY,
            Manifest.permission.FOREGROUND_SERVICE,
            Manifest.permission.POST_NOTIFICATIONS,
        )

    /**
     * Loader dots: checkForAppUpdate hides both while the update check runs, and
     * onUpdateActivityResult makes them visible again.
     */
    lateinit var dotsFront: View
    lateinit var dotsBack: View
    /**
     * Set in onCreateView and exposed to other classes only through regionName.
     */
    private lateinit var appSubtitleView: TextView

    /**
     * Within this class it is 0 or OFFLINE_STATE (1); handleError sets 1 for status -2 on a first
     * launch. onResume then opens the main screen, and checkUpdate picks the server text for the
     * offline snackbar.
     */
    @JvmField var connectionState = STATE_IDLE
    private val OFFLINE_STATE = 1

    /**
     * Assigned only in checkForAppUpdate. onResume and onUpdateActivityResult read it inside try
     * blocks, so an access before assignment throws UninitializedPropertyAccessException into
     * their catch.
     */
    lateinit var appUpdateManager: AppUpdateManager

    /**
     * checkUpdate acts only while this is true, and finishSplash clears it, so checkUpdate
     * schedules the splash exit at most once per instance.
     */
    @JvmField var splashPending = true
    /**
     * Set by onUpdateActivityResult when the update flow ends without RESULT_OK; once set, onStart
     * and onRequestPermissionsResult go on to loadData.
     */
    @JvmField var pendingUpdateCheck = false
    /**
     * checkUpdate returns at once while false; observeViewModels sets it to true right after
     * issuing every load.
     */
    @JvmField var viewModelsReady = false
    /**
     * Set in onPause and cleared in onResume, and also just before checkUpdate and handleError
     * start a thread, so a new thread does not begin with a stale pause.
     */
    private var isPaused = false
    /**
     * openMainActivity resets it to false before asking the host to navigate.
     */
    @JvmField var navigatedToMain = false
    /**
     * saveUpdateTime writes it to the settings store only when positive; at the default 0 only the
     * time is stored.
     */
    @JvmField var savedUpdateVersion = 0
    @JvmField var updateTime: Long = 0
    private var isFirstStart = true

    /**
     * Unregistered in onUpdateActivityResult when the result is not RESULT_OK; if it was never
     * assigned, the lateinit access throws and that method's catch path runs.
     */
    lateinit var appUpdateListener: InstallStateUpdatedListener

    val retryLimit = 7

    /**
     * Fragment-scoped, so it is recreated with this fragment, while the view models below are
     * scoped to the host activity and shared with its other fragments.
     */
    private val splashViewModel: Lazy<SplashFragmentViewModel> = viewModels<SplashFragmentViewModel>()
    val regionMapViewModel: Lazy<RegionMapViewModel> = activityViewModels<RegionMapViewModel>()
    private val faqViewModel: Lazy<FaqViewModel> = activityViewModels<FaqViewModel>()
    private val newsViewModel: Lazy<NewsViewModel> = activityViewModels<NewsViewModel>()
    private val infoViewModel: Lazy<InfoViewModel> = activityViewModels<InfoViewModel>()
    private val profileViewModel: Lazy<ProfileViewModel> = activityViewModels<ProfileViewModel>()
    private val bannersViewModel: Lazy<BannersViewModel> = activityViewModels<BannersViewModel>()
    private val servicesViewModel: Lazy<ServicesViewModel> = activityViewModels<ServicesViewModel>()
    private val locationViewModel: Lazy<LocationViewModel> = activityViewModels<LocationViewModel>()
    private val virtualCardViewModel: Lazy<VirtualCardViewModel> = activityViewModels<VirtualCardViewModel>()

    /**
     * Inflates the splash layout, binds the three views and subscribes EventObserver instances,
     * each built with this fragment and a distinct integer, against viewLifecycleOwner, so the
     * subscriptions end when the view is destroyed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val currentClass = this@SplashFragment
        super.onCreateView(inflater, container, savedInstanceState)
        requireContext()
        val inflatedView = inflater.inflate(R.layout.activity_splash, container, false)
        dotsFront = inflatedView.findViewById(R.id.dotsLoaderFront)
        dotsBack = inflatedView.findViewById(R.id.dotsLoaderBack)
        appSubtitleView = inflatedView.findViewById(R.id.appSubtitle)

        inflatedView.rootView

        try {
            // Each first .value on a lazy delegate creates or fetches its view model, so these
            // lines also instantiate them.
            getRegionMapViewModel().regionState.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 1))
            getSplashViewModel().appReadyState.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 4))
            profileViewModel.value.profileLive.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 5))
            getSplashViewModel().migrationRequired.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 6))

            newsViewModel.value.loading.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 7))
            faqViewModel.value.loading.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 8))
            profileViewModel.value.loading.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 9))
            infoViewModel.value.loading.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 10))

            bannersViewModel.value.loading.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 11))
            servicesViewModel.value.loading.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 12))

            // The region error observer is attached only after the first launch, so region errors
            // during a first launch reach no observer here.
            if (!SettingsStore.isFirstLaunch) {
                getRegionMapViewModel().errorMessage.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 2))
            }

            getSplashViewModel().connectionState.observe(currentClass.viewLifecycleOwner, EventObserver(currentClass, 3))
        } catch (t: NoClassDefFoundError) {
            // Both catches report status -1, which handleError turns into the generic error
            // snackbar, or into the connection snackbar when there is no internet.
            currentClass.handleError(StatusException(-1))
        } catch (ex8: Exception) {
            currentClass.handleError(StatusException(-1))
        }
        return inflatedView
    }

    /**
     * Both flags flip back in onResume; other classes read them through stopped and initialized.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        initialized = false
    }

    /**
     * Continues the start with loadData only once an update flow has ended (pendingUpdateCheck);
     * grantResults is not read, so a denial does not hold the start back.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val currentClass = this@SplashFragment
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (currentClass.pendingUpdateCheck) {
                currentClass.loadData()
            }
        } catch (t: NoClassDefFoundError) {
            currentClass.handleError(StatusException(-1))
        }
    }

    /**
     * Each step sits in its own try, so a failure in one does not skip the flag reset or the
     * offline check after it.
     */
    override fun onResume() {
        val currentClass = this@SplashFragment
        super.onResume()

        try {
            // Queries update info again on every resume, passing 1 to AppUpdateCallback where
            // checkForAppUpdate passes 0.
            val appUpdateInfo = currentClass.appUpdateManager.appUpdateInfo
            appUpdateInfo.addOnSuccessListener(AppUpdateCallback(currentClass, 1))
        } catch (t: Exception) {
        }

        currentClass.isPaused = false
        currentClass.initialized = true
        try {
            val activity = currentClass.requireActivity()
            MifareHelper.enableForegroundDispatch(activity)
        } catch (ignored: Exception) {
        }

        // When a first-launch server failure was recorded before the pause, returning to the
        // screen sends the user on to the main screen.
        if (currentClass.connectionState == currentClass.OFFLINE_STATE) {
            try {
                currentClass.openMainActivity()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Walks requiredPermissions until the first one not granted (0 is PERMISSION_GRANTED). That
     * permission ends the walk: either the whole array is requested and onStart returns, or the
     * loop breaks. For example, on a later launch with CAMERA denied there is no prompt and only
     * the pendingUpdateCheck test runs.
     */
    override fun onStart() {
        val currentClass = this@SplashFragment
        super.onStart()

        val len = currentClass.requiredPermissions.size
        for (i in 0..<len) {
            val permission = currentClass.requiredPermissions[i]
            if (ContextCompat.checkSelfPermission(App.appContext, permission) == 0) {
                continue
            }
            // A permission is missing: ask for all of them unless both settings checks pass
            if (SettingsStore.isFirstLaunch &&
                (!SettingsStore2.isVirtualCardPriorityPay() || !SettingsStore2.isKeyEmpty())
            ) {
                val activity = currentClass.requireActivity()
                ActivityCompat.requestPermissions(activity, currentClass.requiredPermissions, 0)
                // Returning skips loadData here; onRequestPermissionsResult picks the start up
                // again once the dialog closes.
                return
            }
            break
        }

        if (currentClass.pendingUpdateCheck) {
            currentClass.loadData()
        }
    }


    /**
     * Observes WorkManager jobs tagged with SessionIds.id. The owner is the fragment itself, not
     * viewLifecycleOwner, so this subscription lasts until the fragment is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentClass = this@SplashFragment
        super.onViewCreated(view, savedInstanceState)

        // A mutable boolean box handed to the callback, so it can keep a flag across LiveData
        // deliveries.
        val param = Ref.BooleanRef()
        val inst = WorkManagerImpl.getInstance(App.appContext)

        val id = SessionIds.id
        val workInfoLive = inst.getWorkInfosByTagLiveData(id)

        workInfoLive.observe(currentClass, FragmentCallback(5, param, currentClass))
    }

    fun getSplashViewModel(): SplashFragmentViewModel {
        return splashViewModel.value
    }


    fun getRegionMapViewModel(): RegionMapViewModel {
        return regionMapViewModel.value
    }

    /**
     * Creates the Play Core update manager, stores it for onResume and onUpdateActivityResult, and
     * requests update info; success goes to AppUpdateCallback with 0 and failure to
     * DotsFailureListener.
     */
    fun checkForAppUpdate() {
        dotsFront.visibility = View.INVISIBLE
        dotsBack.visibility = View.INVISIBLE

        val inAppUpdateManager = AppUpdateManagerFactory.create(App.appContext)
        this.appUpdateManager = inAppUpdateManager

        val appUpdateInfoTask = inAppUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener(AppUpdateCallback(this, 0))
            .addOnFailureListener(DotsFailureListener(this))
    }

    /**
     * Proceeds only once everything has settled. It returns while viewModelsReady is false, while
     * any of the seven loading flags is true, or while a visible snackbar has duration -2. A null
     * flag counts as not loading, because only == true blocks. Past that, and only while
     * splashPending, it ends the splash when the network is allowed, or otherwise shows the
     * offline snackbar.
     */
    fun checkUpdate() {
        if (!viewModelsReady) return

        if (getRegionMapViewModel().isLoading.value == true) return
        if (faqViewModel.value.loading.value == true) return
        if (bannersViewModel.value.loading.value == true) return
        if (servicesViewModel.value.loading.value == true) return
        if (newsViewModel.value.loading.value == true) return
        if (infoViewModel.value.loading.value == true) return
        if (profileViewModel.value.loading.value == true) return

        // Nothing to do while a persistent snackbar is on screen
        val snackbar = (getActivity() as BaseActivity).snackbar
        if (snackbar != null) {
            val dialog = snackbar.dialog
            if (dialog != null && dialog.isVisible &&
                (getActivity() as BaseActivity).snackbar?.duration == -2
            ) {
                return
            }
        }

        if (splashPending) {
            if (App.isNetworkAllowed) {
                finishSplash()
            } else {
                val activityObj = getActivity() as BaseActivity
                val fragmentManager = parentFragmentManager

                // The static controller state is cleared first, so text or a listener from an
                // earlier snackbar cannot carry over, and callbacks pending on its handler are
                // dropped.
                SnackbarController.message = ""
                SnackbarController.actionText = ""
                SnackbarController.actionListener = null
                try {
                    SnackbarController.mainHandler?.removeCallbacksAndMessages(null)
                } catch (e: Exception) {
                }

                SnackbarController.fragmentManager = fragmentManager
                if (SnackbarController.instance == null) {
                    SnackbarController.instance = SnackbarController()
                }
                // The !! holds because the instance was created just above whenever it was null.
                activityObj.snackbar = SnackbarController.instance!!

                if ((getActivity() as BaseActivity).snackbar != null) {
                    val label = getString(R.string.snackbarOfflineModeButton)
                    // Offline-mode button; showErrorSnackbar uses the same listener class with 1
                    // for its retry button.
                    SnackbarController.actionListener = FavoriteDismissListener(this, 0)
                    SnackbarController.actionText = label
                }

                (getActivity() as BaseActivity).snackbar?.duration = -2

                if ((getActivity() as BaseActivity).snackbar != null) {
                    // With 1 the server could not be reached; any other value means the device has
                    // no internet.
                    val messageRes = if (connectionState == OFFLINE_STATE) {
                        getString(R.string.snackbarOfflineModeNoServerConnection)
                    } else {
                        getString(R.string.snackbarOfflineModeNoInternet)
                    }
                    SnackbarController.message = messageRes
                }

                (getActivity() as BaseActivity).snackbar?.show()

                lifecycleScope.launch(block = SnackbarParamsCoroutine(this))

                // Only in state 0 is a ScreenTask thread started, with isPaused cleared first.
                if (connectionState == 0) {
                    isPaused = false
                    Thread(ScreenTask(this, 1)).start()
                }
            }
        }
    }

    /**
     * Clears splashPending and posts two main-thread steps: ScreenTask 3 at 3000 ms and the final
     * step at 3100 ms. Both use the same Handler, so the 100 ms gap keeps them in that order. A
     * failing App.resetState is ignored.
     */
    fun finishSplash() {
        try {
            App.resetState()
        } catch (e: Exception) {}

        lifecycleScope.launch(block = SnackbarParamsCoroutine2(this))
        splashPending = false

        val mainLooper = Looper.getMainLooper()
        val handler = Handler(mainLooper)
        handler.postDelayed(ScreenTask(this, 3), 3000L)
        // Just after that task the start is over: a first launch without an account goes on with
        // the signup (ScreenTask 5); anyone else leaves through the observer of connectionState
        // (NewMainActivity.navigate: the PIN pad when one is set, else the main screen).
        if (SettingsStore.isFirstLaunch && !SettingsStore2.isRegistered()) {
            handler.postDelayed(ScreenTask(this, 5), 3100L)
        } else {
            // This is the view model's Boolean LiveData, separate from this fragment's Int
            // connectionState; loadData and observeViewModels do their work only while it is
            // false.
            handler.postDelayed({ getSplashViewModel().connectionState.value = true }, 3100L)
        }
    }

    /**
     * On a first launch it also starts location updates. The rest runs only while the view model's
     * connectionState is exactly false, so true or an unset null skips it. With internet it
     * requests the Firebase push token and hands completion to EventObserver with 15. Without
     * internet a returning user in unregistered mode or with a registered card goes to offline
     * mode, and everyone else gets status -2.
     */
    fun loadData() {
        try {
            if (SettingsStore.isFirstLaunch) {
                locationViewModel.value.startLocationUpdates()
            }
        } catch (e: Exception) {}

        try {
            DebugLog.logDebug("SPLASH_PROBLEM", "START LOAD", false)
            if (getSplashViewModel().connectionState.value == false) {
                if (DeviceUtils.hasInternetAccess()) {
                    DebugLog.logDebug("SPLASH_PROBLEM", "INTERNET OK", false)
                    val firebaseMessaging = FirebaseMessaging.getInstance()
                    val token = firebaseMessaging.token
                    token.addOnCompleteListener(EventObserver(this, 15))
                } else {
                    // Reset before branching, so that handleError's -2 path on a first launch sets
                    // OFFLINE_STATE afresh.
                    connectionState = 0
                    DebugLog.logDebug("SPLASH_PROBLEM", "INTERNET KO", false)
                    if (!SettingsStore.isFirstLaunch) {
                        if (SettingsStore2.checkUnregisteredMode(false) ||
                            SettingsStore2.isCardRegistered()
                        ) {
                            DebugLog.logDebug("SPLASH_PROBLEM", "OFFLINE MODE", false)
                            enterOfflineMode()
                        } else {
                            DebugLog.logDebug("SPLASH_PROBLEM", "PROCESS ERROR", false)
                            handleError(StatusException(-2))
                        }
                    } else {
                        DebugLog.logDebug("SPLASH_PROBLEM", "PROCESS ERROR", false)
                        handleError(StatusException(-2))
                    }
                }
            }
        } catch (e: Exception) {
            // Any other failure is reported as -1, and a failure inside that report is dropped.
            try {
                val statusException = StatusException(-1)
                handleError(statusException)
            } catch (ex: Exception) {}
        }
    }

    /**
     * Marks the app registered and not network-allowed, then issues the loads. Because
     * isNetworkAllowed is now false, observeViewModels loads whenever the view model's
     * connectionState is false, and checkUpdate later shows the offline snackbar rather than
     * finishing.
     */
    fun enterOfflineMode() {
        lifecycleScope.launch(block = SplashLoaderParamsCoroutine(this))
        App.isRegistered = true
        App.isNetworkAllowed = false
        observeViewModels()
    }

    /**
     * Reverses offline mode: resets connectionState, dismisses any snackbar and allows the
     * network, so a later checkUpdate pass calls finishSplash; any failure becomes status -2.
     */
    fun startOnlineMode() {
        try {
            connectionState = 0
            lifecycleScope.launch(block = SplashProgressParamsCoroutine(this))
            try {
                if ((getActivity() as BaseActivity).snackbar != null) {
                    val snackbarObj = (getActivity() as BaseActivity).snackbar
                    snackbarObj!!.dismiss()
                }
            } catch (e: Exception) {}

            App.isNetworkAllowed = true
            val vm = getSplashViewModel()
            // Launched in the view model's scope, so it is not cancelled with this fragment's
            // view.
            vm.viewModelScope.launch(block = SnackbarMessageCoroutine(vm))
        } catch (e: Exception) {
            val statusException = StatusException(-2)
            handleError(statusException)
        }
    }

    /**
     * The internet check runs before the status code: without internet every error shows the
     * connection snackbar and starts ScreenTask 0 on a new thread. With internet,
     * non-StatusException errors get the generic text, and codes are mapped below; unlisted codes,
     * -1 among them, fall to the generic text.
     */
    fun handleError(exception: Exception) {
        lifecycleScope.launch(block = SplashFailureParamsCoroutine(this))

        if (!DeviceUtils.hasInternetAccess()) {
            val activityObj = getActivity() as BaseActivity
            val errorMessage = getString(R.string.snackbarErrorConnection)
            activityObj.showSnackbar(-2, errorMessage)

            isPaused = false
            Thread(ScreenTask(this, 0)).start()
            return
        }

        if (exception !is StatusException) {
            val defaultErrorMsg = getString(R.string.snackbarErrorException)
            showErrorSnackbar(defaultErrorMsg)
            return
        }

        val statusCode = exception.statusCode
        // Status 2 is handed to the activity's showNetworkError.
        if (statusCode == 2) {
            val activityObj = getActivity() as BaseActivity
            activityObj.showNetworkError()
        } else if (statusCode == 3) {
            // Codes 3, 4 and 5 take the same path: leave unregistered mode and open the main
            // screen.
            SettingsStore2.setUnregisteredMode(false)
            openMainActivity()
        } else if (statusCode == 4) {
            SettingsStore2.setUnregisteredMode(false)
            openMainActivity()
        } else if (statusCode == 5) {
            SettingsStore2.setUnregisteredMode(false)
            openMainActivity()
        } else if (statusCode == 7) {
            val activityObj = getActivity() as BaseActivity
            val errorMsg = getString(R.string.snackbarError007)
            // Passes 0 to showSnackbar, where the no-internet case passes -2.
            activityObj.showSnackbar(0, errorMsg)
        } else if (statusCode == 8) {
            // Status 8 also clears the stored phone code and payload before its message.
            DeviceUtils.lastPhoneCode = null
            DeviceUtils.lastPayload = null
            val activityObj = getActivity() as BaseActivity
            val errorMsg = getString(R.string.snackbarError008)
            activityObj.showSnackbar(0, errorMsg)
        } else if (statusCode in 100..199) {
            val label1xx = getString(R.string.snackbarError1XX)
            val calendar = Calendar.getInstance()
            // A 1xx status code carries a minute offset: the shown time is now plus (statusCode -
            // 100) minutes. For example, code 130 received at 10:45 shows 11:15, formatted as
            // "dd.MM.yyyy HH:mm" in the default locale.
            calendar.add(Calendar.MINUTE, statusCode - 100)
            val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm")
            val timeStamp = formatter.format(calendar.time)
            // The resource string's placeholder receives the formatted time.
            val formattedMsg = String.format(label1xx, timeStamp)
            showErrorSnackbar(formattedMsg)
        } else if (statusCode == 500) {
            val err500 = getString(R.string.snackbarError500)
            showErrorSnackbar(err500)
        } else if (statusCode == 503) {
            val err503 = getString(R.string.snackbarError503)
            showErrorSnackbar(err503)
        } else if (statusCode == -2) {
            // Status -2: on a first launch it records OFFLINE_STATE, so onResume and checkUpdate
            // react to it; later launches launch FailureHandlerCoroutine instead of showing a
            // snackbar.
            if (SettingsStore.isFirstLaunch) {
                connectionState = OFFLINE_STATE
                val noServerMsg = getString(R.string.snackbarOfflineModeNoServerConnection)
                showErrorSnackbar(noServerMsg)
            } else {
                getString(R.string.snackbarOfflineModeNoServerConnection)
                lifecycleScope.launch(block = FailureHandlerCoroutine(this))
            }
        } else {
            val defaultError = getString(R.string.snackbarErrorException)
            showErrorSnackbar(defaultError)
        }
    }

    /**
     * Handles the update flow's result. -1 (RESULT_OK) only records the time. Any other result
     * unregisters the install listener, records the time only for 0 (RESULT_CANCELED), marks
     * pendingUpdateCheck and moves the start on. If any step throws, the catch records the time
     * and moves the start on the same way.
     */
    fun onUpdateActivityResult(resultCode: Int) {
        try {
            dotsFront.visibility = View.VISIBLE
            dotsBack.visibility = View.VISIBLE
            if (resultCode == -1) {
                saveUpdateTime()
            } else {
                appUpdateManager.unregisterListener(appUpdateListener)
                if (resultCode == 0) {
                    saveUpdateTime()
                }
                pendingUpdateCheck = true
                // finishLoading calls loadData only without internet and the check below calls it
                // only with internet, so loadData runs once either way.
                finishLoading()
                if (DeviceUtils.hasInternetAccess()) {
                    loadData()
                }
            }
        } catch (e: Exception) {
            saveUpdateTime()
            finishLoading()
            if (DeviceUtils.hasInternetAccess()) {
                loadData()
            }
        }
    }

    /**
     * Delegates to the host's openMainScreen; a missing host or one that is not a NewMainActivity
     * makes the cast throw, which is reported as status -1.
     */
    fun openMainActivity() {
        navigatedToMain = false
        try {
            (getActivity() as NewMainActivity).openMainScreen()
        } catch (e: Exception) {
            try {
                handleError(StatusException(-1))
            } catch (ex: Exception) {}
        }
    }

    /**
     * Stores the current time in epoch milliseconds under settings/update-time, and the version
     * too when positive; write failures are ignored.
     */
    fun saveUpdateTime() {
        try {
            val version = savedUpdateVersion
            if (version > 0) {
                PrefsStore.putInt(version, "settings", "update-version")
            }
            PrefsStore.putLong(System.currentTimeMillis(), "settings", "update-time")
        } catch (e: Exception) {}
    }

    /**
     * Rebuilds the shared controller like the offline snackbar in checkUpdate, but first dismisses
     * the current snackbar, uses the retry label with FavoriteDismissListener 1 and shows the
     * caller's text. Its duration -2 makes checkUpdate return while it is visible.
     */
    fun showErrorSnackbar(message: String) {
        try {
            (getActivity() as BaseActivity).snackbar?.dismiss()
        } catch (e: Exception) {}

        val activityObj = getActivity() as BaseActivity
        val fragmentManager = parentFragmentManager

        SnackbarController.message = ""
        SnackbarController.actionText = ""
        SnackbarController.actionListener = null
        try {
            SnackbarController.mainHandler?.removeCallbacksAndMessages(null)
        } catch (e: Exception) {}
        SnackbarController.fragmentManager = fragmentManager
        if (SnackbarController.instance == null) {
            SnackbarController.instance = SnackbarController()
        }
        activityObj.snackbar = SnackbarController.instance!!

        if ((getActivity() as BaseActivity).snackbar != null) {
            val buttonText = getString(R.string.snackbarRetryButton)
            SnackbarController.actionListener = FavoriteDismissListener(this, 1)
            SnackbarController.actionText = buttonText
        }

        (getActivity() as BaseActivity).snackbar?.duration = -2

        if ((getActivity() as BaseActivity).snackbar != null) {
            SnackbarController.message = message
        }

        (getActivity() as BaseActivity).snackbar?.show()
        lifecycleScope.launch(block = SnackbarTextCoroutine(this))
    }

    /**
     * Launches a view model coroutine, refreshes card support, removes the mifare key from
     * settings and sets App.isEnabled. It calls loadData only without internet;
     * onUpdateActivityResult covers the case with internet.
     */
    fun finishLoading() {
        val vm = getSplashViewModel()
        vm.viewModelScope.launch(block = SnackbarManagerCoroutine(vm))

        vm.refreshCardSupport()

        try {
            PrefsStore.remove("settings", "mifare")
        } catch (ignored: Exception) {}

        try {
            App.isEnabled = true
        } catch (ignored: Exception) {}

        if (!DeviceUtils.hasInternetAccess()) {
            loadData()
        }
    }

    /**
     * Loads start only when the view model's connectionState is false and at least one holds:
     * cardSupportMissing is false, the network is not allowed, or appReadyState is false. A null
     * value fails each == false test. For example, online with cardSupportMissing and
     * appReadyState both true, nothing loads. For a registered card with mode two enabled it also
     * syncs card statuses and shortcuts and lets the host finish its setup.
     */
    fun observeViewModels() {
        if (getSplashViewModel().connectionState.value == false &&
            (getSplashViewModel().cardSupportMissing.value == false ||
                !App.isNetworkAllowed ||
                getSplashViewModel().appReadyState.value == false)
        ) {
            viewModelsReady = false

            getRegionMapViewModel().refreshSelection()
            profileViewModel.value.loadProfile()
            faqViewModel.value.loadFaq()
            newsViewModel.value.loadNews()
            infoViewModel.value.loadInfo()
            bannersViewModel.value.loadBanners()
            servicesViewModel.value.loadServices()

            viewModelsReady = true
            // Observed against viewLifecycleOwner, so this method needs the view to exist; before
            // onCreateView or after the view is destroyed that getter throws.
            getRegionMapViewModel().isLoading.observe(viewLifecycleOwner, EventObserver(this, 16))

            VirtualCardShortcutHelper.checkShortcuts()

            if (SettingsStore2.isCardRegistered() && FeatureFlags.isCardModeTwoEnabled()) {
                virtualCardViewModel.value.syncCardStatuses()
                virtualCardViewModel.value.updateShortcuts()
                ((requireActivity() as NewMainActivity)).initAfterStart()
            }
        }
    }

    /** The subtitle line under the logo; the update and region callbacks write their text into it. */
    val regionName: TextView
        get() = appSubtitleView

    /** True while the screen is resumed; the update flow clears it while an update runs. */
    @JvmField var initialized = false

    /** The retry threads poll this and stop once the screen has left the foreground. */
    val stopped: Boolean
        get() = isPaused

    /** Cleared when a signed-in user has been found and the app moves on to the main screen. */
    @JvmField var userLoaded = true

    /** The value connectionState takes when the server cannot be reached (see handleError). */
    @JvmField val offlineState = 1

    /** Cleared before the start state is refreshed (see SplashObserver). */
    @JvmField var ready = true

    /** RuStore's update manager: this build has no RuStore update service, so it stays null. */
    @JvmField var appUpdateManagerRustore: Any? = null

    /** The view model whose scanState the start checks once the push token is known (EventObserver). */
    val splashScanViewModel: SplashFragmentViewModel
        get() = getSplashViewModel()

    /** The start state the splash observers refresh: the splash view model itself. */
    fun getStartupViewModel(): SplashFragmentViewModel = getSplashViewModel()

}
