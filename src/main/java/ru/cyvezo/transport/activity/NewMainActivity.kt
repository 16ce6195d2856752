package ru.cyvezo.transport.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.internal.b_2
import com.google.android.material.navigation.NavigationBarView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

import app.card.error.StatusException
import app.common.CommonUtils
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore2
import app.core.AppCore
import app.flow.SwitchFunction1
import app.host.session.DimensionUtils
import app.ui.CardNumberFragment
import app.ui.CityBottomSheetDialogFragment
import app.ui.DrawerBottomSheet
import app.ui.FaqFragment
import app.ui.FeedbackFragment
import app.ui.HomeFragment
import app.ui.InfoFragment
import app.ui.MapFragment
import app.ui.NewsDetailFragment
import app.ui.NewsListFragment
import app.ui.NewsMenuFragment
import app.ui.OperationFragment
import app.ui.OperationsListFragment
import app.ui.ServiceDetailFragment
import app.ui.ServicesFragment
import app.ui.SupportFragment
import app.ui.pollUntilIdle
import app.ui.snackbar.SnackbarController
import app.ui2.BackPressJob
import app.ui2.LoadingHider
import app.ui2.LoadingToggler
import app.ui2.MainActivityClickListener
import app.ui2.MainScreenClickListener
import app.ui2.MainWindowInsetsListener
import app.ui2.NewMainActivityListener
import app.ui2.NewMainRunnable
import app.ui2.NewsLoader
import app.ui2.OperationsHistoryLoader
import app.ui2.PinPadFragment
import app.ui2.ProfileFragment
import app.ui2.ReleaseResourcesJob
import app.ui2.ReturnToNewsSuspend
import app.ui2.ServerConnectCoroutine
import app.ui2.ShowFaqAction
import app.ui2.ShowNewsSuspend
import app.ui2.ShowOperationItemSuspend
import app.ui2.ShowOperationSuspend
import app.ui2.ShowServicePointsAction
import app.ui2.SignupFragment
import app.ui2.SplashFragment
import app.ui2.TransportCardFragment
import app.ui2.TransportCardFragment2
import app.ui2.VirtualCardLauncher
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.adapters.DeeplinkRouter
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.api.models.operation.OperationItem
import ru.cyvezo.transport.api.models.service.ServiceItem
import ru.cyvezo.transport.fragment.BannersViewModel
import ru.cyvezo.transport.fragment.FaqViewModel
import ru.cyvezo.transport.fragment.InfoViewModel
import ru.cyvezo.transport.fragment.NewsViewModel
import ru.cyvezo.transport.fragment.ProfileViewModel
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.fragment.ServicesViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.PromoCampaignHelper

import virtualcard.workmanager.SessionIds

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The launcher and the app's single main window. Every screen is a fragment put into R.id.content:
 * the splash first (it loads regions, logs in and checks for updates), then, through
 * [navigate], the PIN pad when the app is locked and the main screen, whose bottom navigation
 * switches between home, the transport card, the service point map, the services and "more" (the
 * menu sheet with profile, history, news, FAQ, about and support). Sections that are no tab check
 * "more". The toolbars, the loading overlays, the shared snackbar (BaseActivity) and the
 * order-ready banner belong to the activity; fragments and coroutine bodies (app.ui2.Show*,
 * LoadingToggler, ...) drive them through the members below.
 */
class NewMainActivity : Hilt_NewMainActivity(), app.ui.MenuEventHandler {

    // Views of activity_main.
    lateinit var activityInstance: NewMainActivity
    lateinit var rootGroup: ViewGroup
    lateinit var mainToolbar: Toolbar
    lateinit var toolbarLogo: View
    lateinit var toolbarHomeTitle: TextView
    lateinit var toolbarTitle: TextView
    lateinit var toolbarSubtitle: TextView
    lateinit var toolbarColored: Toolbar
    lateinit var toolbarColoredTitle: TextView
    lateinit var toolbarColoredSubtitle: TextView
    lateinit var blueBG: View
    lateinit var loadView: View
    lateinit var loadViewBlue: View

    /** The bottom navigation; [navigation] is the same view. */
    lateinit var navigationBar: NavigationBarView
    lateinit var navigation: NavigationBarView

    /** The order-ready banner; [operationNotificationView] is the same view. */
    lateinit var operationMessage: LinearLayout
    lateinit var operationNotificationView: View
    lateinit var operationMessageText: TextView

    // Screens currently or last shown. Each show* method stores the fragment it puts in.
    @JvmField var homeFragment: HomeFragment? = null
    @JvmField var transportCardFragment: TransportCardFragment? = null
    @JvmField var virtualCardIssueFragment: TransportCardFragment2? = null
    @JvmField var profileFragment: ProfileFragment? = null
    @JvmField var settingsFragment: NewsListFragment? = null
    @JvmField var operationsFragment: NewsDetailFragment? = null
    @JvmField var accountFragment: OperationsListFragment? = null
    @JvmField var ticketFragment: OperationFragment? = null
    @JvmField var helpFragment: FaqFragment? = null
    @JvmField internal var listFragment: MapFragment? = null
    var supportFragment: SupportFragment? = null
    var feedbackFragment: FeedbackFragment? = null

    /**
     * The screens with the toolbar news icon that ReleaseResourcesJob refreshes: the about page
     * ([newsFragment]) and the services tab ([payFragment]) are shown from here; the other slots
     * are filled by whoever shows such a screen in the main window.
     */
    @JvmField var newsFragment: NewsMenuFragment? = null
    @JvmField var payFragment: NewsMenuFragment? = null
    @JvmField var cardsFragment: NewsMenuFragment? = null
    @JvmField var mapFragment: NewsMenuFragment? = null
    @JvmField var routesFragment: NewsMenuFragment? = null
    @JvmField var historyFragment: NewsMenuFragment? = null

    /**
     * Screens laid over everything that hide the bottom navigation (MainWindowInsetsListener):
     * the splash, the signup wizard and the PIN pad.
     */
    @JvmField var firstOverlayFragment: Fragment? = null
    @JvmField var secondOverlayFragment: Fragment? = null
    @JvmField var thirdOverlayFragment: Fragment? = null

    /** The menu sheet opened by the "more" tab. */
    @JvmField var drawerSheet: BottomSheetDialogFragment? = null
    var citySheet: CityBottomSheetDialogFragment? = null

    // View models shared with the fragments (they take them with activityViewModels()).
    @JvmField val bannersViewModel: Lazy<BannersViewModel> = viewModels<BannersViewModel>()
    @JvmField val faqViewModel: Lazy<FaqViewModel> = viewModels<FaqViewModel>()
    @JvmField val serverConnectViewModel: Lazy<ServerConnectViewModel> = viewModels<ServerConnectViewModel>()
    val regionMapViewModel: RegionMapViewModel by viewModels()
    val newsViewModel: NewsViewModel by viewModels()
    val infoViewModel: InfoViewModel by viewModels()
    val profileViewModel: ProfileViewModel by viewModels()
    val servicesViewModel: ServicesViewModel by viewModels()
    val viewModel: VirtualCardViewModel by viewModels()

    /** Reloaded with the banners, the services and the FAQ once a region change has loaded. */
    val mainViewModel: VirtualCardViewModel
        get() = viewModel
    val contentViewModel: ServicesViewModel
        get() = servicesViewModel

    /** Receives the states of the virtual card status work (SessionIds). */
    val workStatusViewModel: VirtualCardViewModel
        get() = viewModel

    /** Regions of the current list (regionMapViewModel.regionItems). */
    @JvmField var items: List<*> = emptyList<Any>()

    /** Cities of the current region; the toolbar city opens a picker when there are several. */
    @JvmField var cities: List<MapListItem>? = null

    /** Set by the first initAfterStart, when the work observers are in place. */
    @JvmField var initialized = false

    /** True while a loading overlay is shown (LoadingToggler / LoadingHider). */
    @JvmField var isActionBarReady = false

    /** The Up arrow wanted by the current screen; re-applied on resume and after the loader. */
    @JvmField var actionBarHomeEnabled = false

    @JvmField var backPressedOnce = false

    /** Set before "more" is checked for a section, so the menu sheet does not open. */
    @JvmField var sheetDismissed = false

    /** Read and cleared by HomeFragment: the virtual cards are refreshed on its next resume. */
    @JvmField var isResumable = false

    /** Set after the city changed: the home screen reloads its content when shown next. */
    @JvmField var pendingRefresh = false

    /** Set by LanguageChangeAction while the activity restarts in the new language. */
    @JvmField var languageChangePending = false

    @JvmField var reviewManager: ReviewManager? = null

    @JvmField val homeToolbarMode: Int = MODE_WHITE
    @JvmField val historyToolbarMode: Int = MODE_WHITE
    @JvmField var serviceMenuItemId: Int = R.id.navigationServices
    @JvmField var moreMenuItemId: Int = R.id.navigationMore

    /** The request code of the location permission asked for a web page's geolocation prompt. */
    val permissionRequestCode: Int = LOCATION_PERMISSION_REQUEST_CODE

    /** The toolbar mode applied last; 0 means none. */
    @JvmField var currentMode: Int = 0

    /** The drawer section shown (DrawerBottomSheet.SELECT_*), highlighted when the sheet opens. */
    var currentSection: Int = SECTION_HOME

    var isSplashVisible: Boolean = false
        private set

    /** The PIN was entered for this start, so [navigate] goes straight to the main screen. */
    private var unlocked = false
    private var bottomNavAllowed = false
    private var viewModelsObserved = false
    private var pendingStart: Intent? = null

    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onScanResult(it.data)
    }
    private val photoLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
        onPhotoPicked(it)
    }
    private val fileLauncher = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) {
        visibleServicesFragment()?.onFileChosen(if (it.isEmpty()) null else it.toTypedArray())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The start always runs from the splash (regions, login, PIN), so no screen is restored
        // from a saved state.
        super.onCreate(null)
        AppCore.setCurrentActivity(this)
        App.isFastPayMode = false
        App.isNetworkAllowed = DeviceUtils.hasInternetAccess()
        activityInstance = this

        setContentView(R.layout.activity_main)
        rootGroup = findViewById(R.id.root)
        rootView = rootGroup
        blueBG = findViewById(R.id.blueBG)
        loadView = findViewById(R.id.loadView)
        loadViewBlue = findViewById(R.id.loadViewBlue)
        mainToolbar = findViewById(R.id.mainToolbar)
        toolbarLogo = mainToolbar.findViewById(R.id.ToolbarLogoImageView)
        toolbarHomeTitle = mainToolbar.findViewById(R.id.ToolbarHomeTitleTextView)
        toolbarTitle = mainToolbar.findViewById(R.id.ToolbarTitleTextView)
        toolbarSubtitle = mainToolbar.findViewById(R.id.ToolbarCityTextView)
        toolbarColored = findViewById(R.id.mainBlueToolbar)
        toolbarColoredTitle = toolbarColored.findViewById(R.id.BlueToolbarTitleTextView)
        toolbarColoredSubtitle = toolbarColored.findViewById(R.id.BlueToolbarCityTextView)
        navigationBar = findViewById(R.id.navigation)
        navigation = navigationBar
        operationMessage = findViewById(R.id.mainOperationMessage)
        operationNotificationView = operationMessage
        operationMessageText = findViewById(R.id.mainOperationMessageText)

        setSupportActionBar(mainToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val navigationListener = NewMainActivityListener(this, NAVIGATION_LISTENER)
        navigationBar.setOnItemSelectedListener(navigationListener)
        navigationBar.setOnItemReselectedListener(navigationListener)
        // The city in the home toolbar and in the card toolbar both open the city picker.
        toolbarHomeTitle.setOnClickListener(MainScreenClickListener(this, true, 0))
        rootGroup.setOnApplyWindowInsetsListener(MainWindowInsetsListener(this))

        if (BaseActivity.isPlayServicesAvailable()) {
            reviewManager = ReviewManagerFactory.create(this)
        }
        showSplashFragment()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // CardNfcFragment reads the order extras from the activity's intent.
        setIntent(intent)
        pendingStart = intent
        if (!isSplashVisible && thirdOverlayFragment?.isVisible != true) {
            handlePendingStart()
        }
    }

    override fun onResume() {
        super.onResume()
        // -1 marks the app as in the foreground; onPause stores the time it left.
        App.lastUpdateTime = -1L
        AppCore.setCurrentActivity(this)
        try {
            serverConnectViewModel.value.loading = false
        } catch (e: Exception) {
        }
        try {
            supportActionBar?.setDisplayHomeAsUpEnabled(actionBarHomeEnabled)
        } catch (e: Exception) {
        }
        try {
            // Only indefinite snackbars (duration -2, the network error) survive a resume.
            val current = snackbar
            if (current?.dialog?.isVisible == true && current.duration != -2) {
                current.dismiss()
            }
            if (backPressedOnce) {
                backPressedOnce = false
                snackbar?.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        App.lastUpdateTime = System.currentTimeMillis()
        try {
            // The server check loop skips its checks while the app is in the background.
            serverConnectViewModel.value.loading = true
        } catch (e: Exception) {
        }
        if (backPressedOnce) {
            backPressedOnce = false
            snackbar?.dismiss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled = super.onOptionsItemSelected(item)
        // Up goes through the same steps as Back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return handled
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        when (requestCode) {
            CAMERA_PERMISSION_REQUEST_CODE -> if (granted) startScan()
            LOCATION_PERMISSION_REQUEST_CODE -> visibleServicesFragment()?.respondGeolocation(granted)
        }
    }

    override fun onBackPressed() {
        if (languageChangePending) {
            return
        }
        hideKeyboard()
        dismissSnackbar()

        // The splash and the PIN pad that unlocks the app leave it; the other steps go back one
        // screen, and the main screens ask for a second press before closing.
        if (isSplashVisible) {
            finishAffinity()
            return
        }
        val pinPad = thirdOverlayFragment
        if (pinPad != null && pinPad.isVisible) {
            if ((pinPad as PinPadFragment).initialMode == PinPadFragment.PinPadConstants.PINPAD_MODE_FIRST) {
                finishAffinity()
            } else {
                showProfile(true)
            }
            return
        }
        val signup = secondOverlayFragment
        if (signup != null && signup.isVisible) {
            lifecycleScope.launch { BackPressJob(signup as SignupFragment).run() }
            return
        }
        val issue = virtualCardIssueFragment
        if (issue != null && issue.isVisible) {
            issue.handleExitPress()
            return
        }
        val feedback = feedbackFragment
        if (feedback != null && feedback.isVisible) {
            feedback.navigateBack()
            return
        }
        val profile = profileFragment
        if (profile != null && profile.isVisible && actionBarHomeEnabled) {
            profile.handleBack()
            return
        }
        val operation = ticketFragment
        if (operation != null && operation.isVisible) {
            // Back from an order opened from a history list returns to that list.
            val cardHistory = transportCardFragment?.takeIf { it.balanceFragment?.isVisible == true }
            if (accountFragment?.isHidden == true) {
                DimensionUtils.launch(lifecycleScope, null, null, OperationsHistoryLoader(this, null, null))
            } else if (cardHistory != null) {
                supportFragmentManager.beginTransaction().remove(operation).commit()
                updateToolbar(getString(R.string.appBarTitleOperationsHistory), app.common2.SettingsStore.abbreviate(cardHistory.cardInfoModel.cardNumber, false))
            } else {
                selectDefaultTab()
            }
            return
        }
        val card = transportCardFragment
        if (card != null && card.isVisible) {
            card.handleBack()
            return
        }
        val newsDetail = operationsFragment
        if (newsDetail != null && newsDetail.isVisible) {
            DimensionUtils.launch(lifecycleScope, null, null, ReturnToNewsSuspend(this, null))
            return
        }
        if (!isOnDefaultTab()) {
            selectDefaultTab()
            return
        }
        if (backPressedOnce) {
            NewMainRunnable(this, EXIT).run()
            return
        }
        // The first press arms the flag and shows the hint; NewMainRunnable disarms it 3 s later.
        backPressedOnce = true
        showSnackbar(0, getString(R.string.snackbarPressToExit))
        Handler(Looper.getMainLooper()).postDelayed(NewMainRunnable(this, CLEAR_BACK_PRESS), 3000L)
    }

    // ---------------------------------------------------------------- start sequence

    /**
     * Puts the splash in the content, over nothing: every other screen is removed. [unlocked]
     * tells that the PIN was already entered for this start (PinPadFragment passes true), so the
     * splash goes on to the main screen without asking again.
     */
    fun showSplashFragment(unlocked: Boolean = false) {
        this.unlocked = unlocked
        isSplashVisible = true
        dismissAllSheets()
        dismissSnackbar()
        setToolbarMode(0, MODE_SPLASH)
        setBottomNavVisible(false)
        setHomeAsUpEnabled(false)
        val splash = SplashFragment()
        firstOverlayFragment = splash
        secondOverlayFragment = null
        thirdOverlayFragment = null
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_transition_without_anim, R.anim.fragment_transition_without_anim)
            .replace(R.id.content, splash, "splash_fragment")
            .commitAllowingStateLoss()
    }

    /** True while the splash is the screen shown; the splash installs a downloaded update then. */
    @JvmName("checkSplashVisible")
    fun isSplashVisible(): Boolean = isSplashVisible

    /**
     * Called by the splash once the user is logged in: the PIN pad when the app is protected by a
     * PIN that was not entered yet for this start, else the main screen.
     */
    fun navigate(mode: Int, biometric: Boolean) {
        if (!unlocked && SettingsStore2.isPinSecure()) {
            openPinScreen(mode, biometric)
        } else {
            openMainScreen()
        }
    }

    /**
     * Lays the PIN pad over the content: 8900 unlocks the app at start, 8901 sets a PIN, 8902
     * repeats it, 8903 confirms it (PinPadFragment.PINPAD_MODE_*).
     */
    fun openPinScreen(mode: Int, biometric: Boolean) {
        dismissAllSheets()
        dismissSnackbar()
        setToolbarMode(0, MODE_PINPAD)
        setBottomNavVisible(false)
        val pinPad = PinPadFragment(mode, biometric)
        thirdOverlayFragment = pinPad
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_transition_slide_in_top, R.anim.fragment_transition_without_anim)
            .add(R.id.content, pinPad, "pinpad_fragment")
            .commitAllowingStateLoss()
    }

    /**
     * Leaves the splash for the main screen: the signup for a user who is neither registered nor
     * in the unregistered mode, else the bottom navigation on its default tab. What the launching
     * intent asks for (a news item, an order, a deep link) is done once the main screen is there.
     */
    fun openMainScreen() {
        isSplashVisible = false
        removePinPad()
        if (!SettingsStore2.isRegistered() && !SettingsStore2.checkUnregisteredMode(false)) {
            showSignup(false)
            return
        }
        firstOverlayFragment = null
        secondOverlayFragment = null
        setupBottomNavigation(true)
        pendingStart = intent
        selectDefaultTab()
        // The home screen runs the pending start itself once it is ready (handlePendingStart).
        if (homeFragment?.isAdded != true) {
            handlePendingStart()
        }
    }

    /**
     * Starts the activity-side observers: the loading flags of the shared view models, the
     * region and city lists and the server-connection state. Runs once; when the app started
     * without network, the server is polled until it answers.
     */
    fun observeViewModels() {
        if (viewModelsObserved) {
            return
        }
        viewModelsObserved = true
        regionMapViewModel.regionItems.observe(this, NewMainActivityListener(this, 0))
        regionMapViewModel.mapItems.observe(this) { cities = it }
        infoViewModel.loading.observe(this, NewMainActivityListener(this, 1))
        faqViewModel.value.loading.observe(this, NewMainActivityListener(this, 1))
        servicesViewModel.loading.observe(this, NewMainActivityListener(this, 1))
        regionMapViewModel.isLoading.observe(this, NewMainActivityListener(this, 2))
        profileViewModel.loading.observe(this, NewMainActivityListener(this, 3))
        newsViewModel.loading.observe(this, NewMainActivityListener(this, 4))
        val serverConnect = serverConnectViewModel.value
        serverConnect.connecting.observe(this, NewMainActivityListener(this, SERVER_CONNECT_LISTENER))
        if (!App.isNetworkAllowed) {
            serverConnect.viewModelScope.launch { ServerConnectCoroutine(serverConnect).run() }
        }
    }

    /**
     * After the start: the first call observes the three virtual card status sessions
     * (SessionIds) and hands their states to the view model; later calls poll the statuses
     * again. A PIN pad still shown (the confirm step) is removed first.
     */
    fun initAfterStart() {
        removePinPad()
        // A guest's signup ends after the city (FlagObserver): the first start is over.
        (secondOverlayFragment as? SignupFragment)?.openWallet()
        if (initialized) {
            val model = viewModel
            model.viewModelScope.launch { model.pollUntilIdle() }
            return
        }
        val workManager = WorkManager.getInstance(AppCore.getAppContext())
        workManager.getWorkInfosByTagLiveData(SessionIds.secondId()).observe(this, NewMainActivityListener(this, 5))
        workManager.getWorkInfosByTagLiveData(SessionIds.thirdId()).observe(this, NewMainActivityListener(this, 6))
        workManager.getWorkInfosByTagLiveData(SessionIds.firstId()).observe(this, NewMainActivityListener(this, 7))
        initialized = true
    }

    /** True when the launching intent still asks for something (news, order, deep link). */
    fun hasPendingStart(): Boolean {
        val start = pendingStart ?: return false
        return start.hasExtra("nid") || start.hasExtra("number") || start.data != null
    }

    /**
     * Does what the launching intent asks for, once: a news item ("nid", from a push), the card
     * screen for an order ("number" and "oid", read there by CardNfcFragment) or an in-app deep
     * link (the part after the scheme, e.g. "://news"; a promo campaign it names is kept).
     */
    fun handlePendingStart() {
        val start = pendingStart ?: return
        pendingStart = null
        try {
            val data: Uri? = start.data
            when {
                start.hasExtra("nid") -> {
                    val newsId = start.getIntExtra("nid", -1)
                    start.removeExtra("nid")
                    if (newsId >= 0) showNews(newsId)
                }
                start.hasExtra("number") -> selectCardTab()
                start.hasExtra(NfcAdapter.EXTRA_TAG) -> readCard(start)
                data != null -> {
                    PromoCampaignHelper.recordCampaign(data)
                    val link = data.toString()
                    val scheme = data.scheme
                    DeeplinkRouter.INSTANCE.process(if (scheme != null) link.substring(scheme.length) else link, this)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A card held to the phone (foreground dispatch): the card tab's reading step reads it; from
     * another section the card tab opens and reads it. Steps that leave tags alone ignore it.
     */
    private fun readCard(intent: Intent) {
        val card = transportCardFragment
        when {
            card?.isVisible != true -> showCardFragment()
            card.attachCardFragment?.isResumed == true -> card.attachCardFragment?.handleIntent(intent)
            card.nfcReadEnabled -> card.nfcFragment?.takeIf { it.isResumed }?.handleIntent(intent) ?: card.restartCard()
        }
    }

    // ---------------------------------------------------------------- bottom navigation

    /** Shows which tabs the region's features allow; [show] also shows the bar itself. */
    fun setupBottomNavigation(show: Boolean) {
        val menu = navigationBar.menu
        menu.findItem(R.id.navigationHome)?.isVisible = FeatureFlags.isMainEnabled()
        menu.findItem(R.id.navigationCard)?.isVisible = FeatureFlags.isAnyCardModeEnabled()
        menu.findItem(R.id.navigationMap)?.isVisible = FeatureFlags.isMapsAvailable()
        menu.findItem(R.id.navigationServices)?.isVisible = FeatureFlags.isServicesEnabled()
        serviceMenuItemId = R.id.navigationServices
        moreMenuItemId = R.id.navigationMore
        bottomNavAllowed = show
        setBottomNavVisible(show)
    }

    /** Called on every insets pass: hidden while the keyboard or an overlay screen is shown. */
    fun setBottomNavVisible(visible: Boolean) {
        navigationBar.visibility = if (visible && bottomNavAllowed) View.VISIBLE else View.GONE
    }

    /** The tab handler (NewMainActivityListener forwards selection and reselection here). */
    fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (languageChangePending) {
            return false
        }
        when (item.itemId) {
            R.id.navigationHome -> showHomeFragment(false)
            R.id.navigationCard -> showCardFragment()
            R.id.navigationMap -> {
                currentSection = SECTION_LOCATION
                DimensionUtils.launch(lifecycleScope, null, null, ShowServicePointsAction(this, null))
            }
            R.id.navigationServices -> showServicesFragment(null)
            R.id.navigationMore -> {
                // A section that is not a tab checks "more" without opening the sheet.
                if (sheetDismissed) {
                    sheetDismissed = false
                    return true
                }
                showDrawer()
                // The sheet opens over the current screen, whose tab stays checked.
                return false
            }
            else -> return false
        }
        return true
    }

    fun selectHomeTab() {
        navigationBar.selectedItemId = R.id.navigationHome
    }

    fun selectCardTab() {
        navigationBar.selectedItemId = R.id.navigationCard
    }

    fun selectMapTab() {
        navigationBar.selectedItemId = R.id.navigationMap
    }

    /** The profile is reached through "more", which is checked without opening the sheet. */
    fun selectProfileTab() {
        sheetDismissed = true
        navigationBar.selectedItemId = moreMenuItemId
        sheetDismissed = false
        showProfileFragment()
    }

    /** Home when the region has it, else the card, else the map, else the profile. */
    fun selectDefaultTab() {
        when {
            FeatureFlags.isMainEnabled() -> selectHomeTab()
            FeatureFlags.isAnyCardModeEnabled() -> selectCardTab()
            FeatureFlags.isMapsAvailable() -> selectMapTab()
            else -> selectProfileTab()
        }
    }

    fun openMain() = selectHomeTab()

    fun openBalance() = selectCardTab()

    fun openMaps() = selectMapTab()

    fun openProfile() = selectProfileTab()

    fun openCardsScreen() = selectCardTab()

    /** Payments are services of the region when it has them, else the card's top-up. */
    fun openPaymentScreen() {
        if (FeatureFlags.isServicesEnabled()) {
            navigationBar.selectedItemId = serviceMenuItemId
        } else {
            selectCardTab()
        }
    }

    /**
     * Opens a section of the menu sheet by its number (DrawerBottomSheet.SELECT_*): 10 profile,
     * 11 card, 12 order history, 13 service point map, 14 news, 15 FAQ, 16 about, 17 support,
     * 18 home.
     */
    fun navigateToSection(section: Int) {
        when (section) {
            SECTION_PROFILE -> selectProfileTab()
            SECTION_CARD -> selectCardTab()
            SECTION_HISTORY -> {
                markTab(moreMenuItemId)
                loadServices()
            }
            SECTION_LOCATION -> selectMapTab()
            SECTION_NEWS -> {
                markTab(moreMenuItemId)
                DimensionUtils.launch(lifecycleScope, null, null, ReturnToNewsSuspend(this, null))
            }
            SECTION_FAQ -> {
                markTab(moreMenuItemId)
                DimensionUtils.launch(lifecycleScope, null, null, ShowFaqAction(this, null))
            }
            SECTION_ABOUT -> showAbout()
            SECTION_SUPPORT -> showSupport()
            else -> selectHomeTab()
        }
        currentSection = section
    }

    fun openSection(section: Int) = navigateToSection(section)

    /** The menu sheet, with the current section highlighted and the city as its subtitle. */
    fun showDrawer() {
        val current = drawerSheet
        if (current != null && current.isVisible) {
            current.dismiss()
        }
        val sheet = DrawerBottomSheet(sheetHeight, currentSection, regionMapViewModel.selectedName.value ?: "")
        drawerSheet = sheet
        sheet.show(supportFragmentManager, "DrawerBottomSheetDialogFragment")
    }

    /**
     * A click in the menu sheet, posted by DrawerBottomSheet through EventRunnable: the sheet
     * closes and the chosen section opens (12 FAQ, 13 card, 14 service point map, 15 order
     * history, 17 news, 23 profile, 24 about, 25 support, 33 home); 39 and 40 open the region's
     * offer and documents links, which the info requests stored. Other codes open nothing.
     */
    override fun onMenuEvent(event: Int) {
        drawerSheet?.let { if (it.isAdded) it.dismissAllowingStateLoss() }
        when (event) {
            12 -> navigateToSection(SECTION_FAQ)
            13 -> navigateToSection(SECTION_CARD)
            14 -> navigateToSection(SECTION_LOCATION)
            15 -> navigateToSection(SECTION_HISTORY)
            17 -> navigateToSection(SECTION_NEWS)
            23 -> navigateToSection(SECTION_PROFILE)
            24 -> navigateToSection(SECTION_ABOUT)
            25 -> navigateToSection(SECTION_SUPPORT)
            33 -> navigateToSection(SECTION_HOME)
            26 -> openPinScreen(8900, false)
            39 -> openRegionLink("offer")
            40 -> openRegionLink("documents")
        }
    }

    /**
     * A file the ticket page over home asks to download: handed to an app that opens it, or read
     * in the page when it is a blob (WebDownloadListener does both).
     */
    fun download(home: HomeFragment, url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long) {
        val page = home.cardSheet as? app.ui.WebServiceFragment2
        if (page != null) {
            app.ui.WebDownloadListener(page).onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength)
        } else {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                // no app opens it
            }
        }
    }

    /** The app is protected by a PIN that was not entered for this start (the menu then asks for it). */
    fun isAppLocked(): Boolean = !unlocked && SettingsStore2.isPinSecure()

    /** Opens the link stored for the selected region under [key] in the browser, if there is one. */
    private fun openRegionLink(key: String) {
        val group = ru.cyvezo.transport.utils.SettingsKeys.INSTANCE
            .getRegionalSettingsGroupName(app.common2.SettingsStore.regionGroup)
        val url = app.ui2.SettingsStore.get(group, key, "") ?: ""
        if (url.isEmpty()) return
        val target = if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        } catch (e: Exception) {
            // no browser: the click has no effect
        }
    }

    // ---------------------------------------------------------------- screens

    /** Home, with the city as its title; [autoOpen] opens the virtual card offer at once. */
    fun showHomeFragment(autoOpen: Boolean) {
        prepareScreen()
        markTab(R.id.navigationHome)
        currentSection = SECTION_HOME
        if (pendingRefresh) {
            // The city changed since the content was loaded.
            pendingRefresh = false
            bannersViewModel.value.loadBanners()
            newsViewModel.loadNews()
            servicesViewModel.loadServices()
            infoViewModel.loadInfo()
        }
        setToolbarMode(homeToolbarMode, null)
        val city = regionMapViewModel.selectedName.value ?: ""
        setToolbar(city, null, true, true)
        val home = HomeFragment(city, autoOpen)
        homeFragment = home
        replaceContent(home, "home_fragment")
        setHomeAsUpEnabled(false)
    }

    /** Home's registration banner (the null banner) opens the signup. */
    fun showMainScreen(autoOpen: Boolean) = showSignup(autoOpen)

    /** The transport card host (read by NFC, number, balance, top-up steps). */
    fun showCardFragment() {
        prepareScreen()
        markTab(R.id.navigationCard)
        currentSection = SECTION_CARD
        val card = TransportCardFragment()
        transportCardFragment = card
        replaceContent(card, "transport_card_fragment")
        setHomeAsUpEnabled(false)
        updateToolbarWithCity(getString(R.string.appBarTitleTransportCard))
    }

    /** The services catalogue; with [item] the service is opened in it. */
    fun showServicesFragment(item: ServiceItem?) {
        prepareScreen()
        markTab(serviceMenuItemId)
        setToolbarMode(homeToolbarMode, null)
        val services = ServiceDetailFragment(item)
        payFragment = services
        replaceContent(services, "services_fragment")
        setHomeAsUpEnabled(false)
        updateToolbar(getString(R.string.appBarTitleServices))
        if (item != null) {
            services.openService(item)
        }
    }

    /** A service chosen from a home banner. */
    fun openService(item: ServiceItem) = showServicesFragment(item)

    /**
     * The services tab for the service [serviceId] picked on a service detail screen; [fromDetails]
     * keeps Up shown to return to it. The catalogue (ServiceItem: name, icon, url) carries no ids,
     * so the tab is shown with the catalogue loaded again.
     */
    fun openService(serviceId: Int, fromDetails: Boolean) {
        servicesViewModel.loadServices()
        navigationBar.selectedItemId = serviceMenuItemId
        setHomeAsUpEnabled(fromDetails)
    }

    fun showProfileFragment() {
        prepareScreen()
        currentSection = SECTION_PROFILE
        setToolbarMode(MODE_WHITE, null)
        val profile = ProfileFragment(false)
        profileFragment = profile
        replaceContent(profile, "profile_fragment")
        setHomeAsUpEnabled(false)
        updateToolbar(getString(R.string.appBarTitleProfile))
    }

    /**
     * Back from the PIN pad opened from the settings (or the signup): the pad goes and the profile is shown
     * again, reloaded softly when [soft].
     */
    fun showProfile(soft: Boolean) {
        removePinPad()
        // A PIN set from the signup's secure step: the signup is shown again.
        if (secondOverlayFragment is SignupFragment) return
        setBottomNavVisible(true)
        val profile = profileFragment
        if (profile != null && profile.isAdded) {
            setToolbarMode(MODE_WHITE, null)
            profile.loadProfile(soft)
        } else {
            selectProfileTab()
        }
    }

    /** Reloads the user's profile (after a failed virtual card issue). */
    fun loadProfile() {
        profileViewModel.loadProfile()
    }

    /** The signup wizard over everything; [autoSignup] starts it without the first question. */
    fun showSignup(autoSignup: Boolean) {
        isSplashVisible = false
        removePinPad()
        dismissAllSheets()
        dismissSnackbar()
        setToolbarMode(MODE_WHITE, null)
        setBottomNavVisible(false)
        val signup = SignupFragment(autoSignup)
        secondOverlayFragment = signup
        firstOverlayFragment = null
        replaceContent(signup, "signup_fragment")
        updateToolbar(getString(R.string.registrationTitle))
    }

    /** A service that needs an account was opened by a user who is not logged in. */
    fun showLogin() = showSignup(false)

    /** Back out of the signup (not on the first launch): the profile it was opened from. */
    fun showAuthFragment() {
        secondOverlayFragment = null
        setupBottomNavigation(true)
        selectProfileTab()
    }

    /** A feature for registered users only: the hint offers the signup. */
    fun showRegistrationSnackbar() {
        showSnackbar(0, getString(R.string.snackbarRegistrationRequired))
        SnackbarController.actionText = getString(R.string.snackbarRegistrationButton)
        SnackbarController.actionListener = MainActivityClickListener(this, 0)
        snackbar?.show()
    }

    /** The order history (all cards). */
    fun loadServices() {
        currentSection = SECTION_HISTORY
        DimensionUtils.launch(lifecycleScope, null, null, OperationsHistoryLoader(this, null, null))
    }

    /** An order picked in the history list of [accountNumber]. */
    fun openOperation(operation: OperationItem, accountNumber: String?) {
        DimensionUtils.launch(lifecycleScope, null, null, ShowOperationItemSuspend(this, operation, accountNumber, null))
    }

    /** A pushed news item: the badge and the item are fetched (NewsLoader), then shown. */
    fun showNews(willOpen: Int) {
        DimensionUtils.launch(lifecycleScope, null, null, NewsLoader(this, willOpen, null))
        DimensionUtils.launch(lifecycleScope, null, null, ShowNewsSuspend(this, willOpen, null))
    }

    /** Reloads the news and the unread badges. */
    fun loadNews() {
        newsViewModel.loadNews()
        DimensionUtils.launch(lifecycleScope, null, null, ReleaseResourcesJob(this, null))
    }

    fun showAbout() {
        prepareScreen()
        markTab(moreMenuItemId)
        currentSection = SECTION_ABOUT
        setToolbarMode(homeToolbarMode, null)
        val about = InfoFragment()
        newsFragment = about
        replaceContent(about, "about_fragment")
        setHomeAsUpEnabled(false)
        updateToolbar(getString(R.string.appBarTitleAbout))
    }

    fun showSupport() {
        prepareScreen()
        markTab(moreMenuItemId)
        currentSection = SECTION_SUPPORT
        setToolbarMode(homeToolbarMode, null)
        val support = SupportFragment()
        supportFragment = support
        replaceContent(support, "support_fragment")
        setHomeAsUpEnabled(false)
        updateToolbar(getString(R.string.appBarTitleSupport))
    }

    /** "Contact support" from the FAQ. */
    fun openSupport() = navigateToSection(SECTION_SUPPORT)

    /** The feedback form over the current screen; [returnToMain] makes Back go to the main tab. */
    fun showFeedback(returnToMain: Boolean) {
        dismissAllSheets()
        val feedback = FeedbackFragment(returnToMain)
        feedbackFragment = feedback
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
            .add(R.id.content, feedback, "feedback_fragment")
            .commit()
        setHomeAsUpEnabled(true)
        updateToolbar(getString(R.string.appBarTitleFeedback))
    }

    /** Back from the feedback form opened from support. */
    fun goBack() {
        removeFeedback()
        navigateToSection(SECTION_SUPPORT)
    }

    /** Back from the feedback form opened from the main screen. */
    fun loadAccountData() {
        removeFeedback()
        selectDefaultTab()
    }

    /** The virtual card issue flow over the current screen (Back goes to its exit prompt). */
    fun showVirtualCardIssue() {
        blueBG.visibility = View.GONE
        dismissSnackbar()
        val issue = TransportCardFragment2(null)
        virtualCardIssueFragment = issue
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_transition_slide_in_top, R.anim.fragment_transition_slide_in_bottom)
            .add(R.id.content, issue, "virtual_card_issue_fragment")
            .commit()
    }

    /**
     * The user's virtual cards in the card tab, with [cardId] preselected or the card
     * [activateNumber] opened for activation.
     */
    fun showVirtualCards(cardId: String?, activateNumber: String?) {
        showCardFragment()
        supportFragmentManager.executePendingTransactions()
        val tab = transportCardFragment!!
        tab.lifecycleScope.launch { VirtualCardLauncher(tab, false, false, cardId ?: "", false, activateNumber ?: "", true).launch() }
    }

    /** The virtual cards ask for a refresh of their statuses ([force] skips the cache). */
    fun requestRefresh(force: Boolean) {
        viewModel.refreshAll(force)
    }

    /**
     * Replaces the content with [fragment]; [add] lays it over the current screen instead, and
     * [tagSforcibly] gives it [tag].
     */
    fun replaceFragment(fragment: Fragment, tag: String, add: Boolean, tagSforcibly: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        val fragmentTag = if (tagSforcibly) tag else null
        if (add) {
            transaction.add(R.id.content, fragment, fragmentTag)
        } else {
            transaction.replace(R.id.content, fragment, fragmentTag)
        }
        transaction.commit()
    }

    // ---------------------------------------------------------------- city, review, banner

    /** The city picker; the choice goes through SwitchFunction1 (stores it, updates titles). */
    fun showCityPicker() {
        val list = cities ?: return
        if (list.isEmpty()) return
        val current = citySheet
        if (current != null && current.isVisible) {
            current.dismiss()
        }
        val selected = Ref.ObjectRef<MapListItem>()
        selected.element = list.firstOrNull { it.id == SettingsStore2.getCityId() } ?: list[0]
        val sheet = CityBottomSheetDialogFragment(list, selected.element.id, sheetHeight)
        sheet.dialogCallback = SwitchFunction1(7, selected, this)
        citySheet = sheet
        sheet.show(supportFragmentManager, CityBottomSheetDialogFragment.TAG)
    }

    /** Asks Google Play for its in-app review; the flow starts when the request succeeds. */
    fun showReviewDialog() {
        val manager = reviewManager ?: return
        try {
            // The listener is a raw OnCompleteListener (it also serves other tasks).
            @Suppress("UNCHECKED_CAST")
            val listener = NewMainActivityListener(this, REVIEW_LISTENER) as OnCompleteListener<ReviewInfo>
            manager.requestReviewFlow().addOnCompleteListener(listener)
        } catch (e: Exception) {
        }
    }

    /**
     * The order-ready banner (a push for card [number], or an order extra): it slides in, a tap
     * opens the order ([operationId]) or the card screen, and it hides itself after 10 s.
     */
    fun showOperationNotification(number: String, operationId: Int?) {
        try {
            val card = SettingsStore2.abbreviate(number, false)
            operationMessageText.text = if (operationId != null) {
                String.format(getString(R.string.notificationOperationReady), operationId, card)
            } else {
                String.format(getString(R.string.notificationOperationReadyWithoutOperation), card)
            }
            operationMessage.setOnClickListener {
                runOnUiThread(b_2(1, this, false))
                if (operationId != null) {
                    DimensionUtils.launch(lifecycleScope, null, null, ShowOperationSuspend(this, operationId, false, null))
                } else {
                    selectCardTab()
                }
            }
            runOnUiThread(b_2(1, this, true))
            Handler(Looper.getMainLooper()).postDelayed(NewMainRunnable(this, HIDE_OPERATION_MESSAGE), 10000L)
        } catch (e: Exception) {
        }
    }

    /** The card screen is shown (a card operation may be under way there). */
    fun isCardOperationActive(): Boolean = transportCardFragment?.isVisible == true

    /** A top screen of a tab: no Up, no PIN pad, no splash. */
    fun isOnRootScreen(): Boolean =
        !actionBarHomeEnabled && !isSplashVisible && thirdOverlayFragment?.isVisible != true

    // ---------------------------------------------------------------- camera, photo, files

    /** The camera scanner: [mode] 0 reads a card number, 1 a ticket payment link. */
    fun requestCameraPermission(mode: Int) {
        // The scanner reads its mode from AnimationController.
        app.animation.AnimationController.scanModeSetting = mode
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScan()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        }
    }

    /** A photo for the feedback form; the loader shows until it is read. */
    fun pickPhoto() {
        refreshState()
        photoLauncher.launch("image/*")
    }

    /** Files for a web service page's file input (WebViewChromeClient). */
    fun openFilePicker() {
        fileLauncher.launch("*/*")
    }

    // ---------------------------------------------------------------- toolbar

    /** The title, the subtitle (hidden when empty) and whether the subtitle opens the city picker. */
    fun updateToolbar(title: String?, subtitle: String? = null, cityClickable: Boolean = false) {
        toolbarLogo.visibility = View.GONE
        toolbarHomeTitle.visibility = View.GONE
        toolbarTitle.text = title
        toolbarColoredTitle.text = title
        toolbarTitle.visibility = View.VISIBLE
        toolbarColoredTitle.visibility = View.VISIBLE
        CommonUtils.setTextColorFromResource(R.color.appToolbarTitleUnclickableColor, toolbarTitle)
        if (subtitle.isNullOrEmpty()) {
            toolbarSubtitle.visibility = View.GONE
            toolbarColoredSubtitle.visibility = View.GONE
            return
        }
        toolbarSubtitle.text = subtitle
        toolbarColoredSubtitle.text = subtitle
        toolbarSubtitle.visibility = View.VISIBLE
        toolbarColoredSubtitle.visibility = View.VISIBLE
        if (cityClickable) {
            CommonUtils.setTextColorFromResource(R.color.appToolbarSubtitleClickableColor, toolbarSubtitle)
            toolbarSubtitle.setOnClickListener(MainScreenClickListener(this, true, 1))
        } else {
            CommonUtils.setTextColorFromResource(R.color.appToolbarSubtitleUnclickableColor, toolbarSubtitle)
            toolbarSubtitle.setOnClickListener(null)
        }
    }

    /** The title with the city as a subtitle that opens the city picker. */
    fun updateToolbarWithCity(title: String?) {
        updateToolbar(title, regionMapViewModel.selectedName.value, true)
    }

    /** The blue toolbar of the card screens, with the city. */
    fun showCardAppBar(title: String?) {
        setToolbarMode(MODE_BLUE, null)
        updateToolbarWithCity(title)
    }

    /**
     * The white toolbar: with [showLogo], the logo and [title] as the home title (the city, which
     * opens the picker); else a plain title. [backgroundColor] tints it; [forceUpdate] applies the
     * white look again even when it is current.
     */
    fun setToolbar(title: String?, backgroundColor: Int?, showLogo: Boolean, forceUpdate: Boolean) {
        if (forceUpdate) {
            currentMode = 0
        }
        setToolbarMode(MODE_WHITE, null)
        if (backgroundColor != null) {
            mainToolbar.setBackgroundColor(backgroundColor)
        } else {
            mainToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.actionBarWhiteBackgroundColor))
        }
        if (showLogo) {
            toolbarTitle.visibility = View.GONE
            toolbarSubtitle.visibility = View.GONE
            toolbarLogo.visibility = View.VISIBLE
            toolbarHomeTitle.text = title
            toolbarHomeTitle.visibility = View.VISIBLE
        } else {
            updateToolbar(title)
        }
    }

    /**
     * The news icons of the home toolbar are shown or not: the home title keeps its place next to
     * them.
     */
    fun updateHomeToolbarIcons(shown: Boolean) {
        val end = if (shown) DimensionUtils.dpToPx(HOME_TITLE_ICON_SPACE_DP) else 0
        toolbarHomeTitle.setPaddingRelative(0, 0, end, 0)
    }

    fun setHomeAsUpEnabled(enabled: Boolean) {
        actionBarHomeEnabled = enabled
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    /**
     * [mode] MODE_WHITE or MODE_BLUE shows that toolbar (PINPAD and SPLASH also give the blue
     * one); 0 hides both toolbars and colours the window for [windowMode] (null keeps the blue
     * look if it was current, else white).
     */
    fun setToolbarMode(mode: Int, windowMode: Int?) {
        try {
            when (mode) {
                0 -> applyToolbarMode(windowMode)
                MODE_WHITE -> showWhiteToolbar()
                MODE_BLUE, MODE_PINPAD, MODE_SPLASH -> showColoredToolbar()
                else -> applyToolbarMode(null)
            }
        } catch (e: Exception) {
        }
    }

    fun applyToolbarMode(windowMode: Int?) {
        val blue = when (windowMode) {
            null -> currentMode == MODE_BLUE
            MODE_WHITE -> false
            else -> true
        }
        try {
            colorWindow(
                if (blue) R.color.actionBarColorBackgroundColor else R.color.actionBarWhiteBackgroundColor,
                when (windowMode) {
                    MODE_SPLASH -> R.color.statusBarSplashColor
                    MODE_PINPAD -> R.color.statusBarPinpadColor
                    else -> if (blue) R.color.statusBarColorBackgroundColor else R.color.statusBarWhiteBackgroundColor
                },
                if (blue) R.color.gradientWindowBackgroundEndColor else R.color.solidWhiteBackgroundColor
            )
        } catch (e: Exception) {
        }
        mainToolbar.visibility = View.GONE
        toolbarColored.visibility = View.GONE
        blueBG.visibility = View.GONE
        // The next white or blue request applies its look again.
        currentMode = 0
    }

    fun showWhiteToolbar() {
        if (currentMode == MODE_WHITE) return
        setSupportActionBar(mainToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(actionBarHomeEnabled)
        colorWindow(R.color.actionBarWhiteBackgroundColor, R.color.statusBarWhiteBackgroundColor, R.color.solidWhiteBackgroundColor)
        mainToolbar.visibility = View.VISIBLE
        toolbarColored.visibility = View.GONE
        blueBG.visibility = View.GONE
        currentMode = MODE_WHITE
    }

    fun showColoredToolbar() {
        if (currentMode == MODE_BLUE) return
        setSupportActionBar(toolbarColored)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(actionBarHomeEnabled)
        colorWindow(R.color.actionBarColorBackgroundColor, R.color.statusBarColorBackgroundColor, R.color.gradientWindowBackgroundEndColor)
        mainToolbar.visibility = View.GONE
        toolbarColored.visibility = View.VISIBLE
        blueBG.visibility = View.VISIBLE
        currentMode = MODE_BLUE
    }

    private fun colorWindow(actionBarColor: Int, statusBarColor: Int, windowColor: Int) {
        window.setBackgroundDrawableResource(windowColor)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, actionBarColor)))
        window.statusBarColor = ContextCompat.getColor(this, statusBarColor)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            statusBarColor == R.color.statusBarWhiteBackgroundColor
    }

    // ---------------------------------------------------------------- loading, errors, sheets

    /** Shows the loading overlay (blue on the blue screens). */
    fun refreshState() {
        DimensionUtils.launch(lifecycleScope, null, null, LoadingToggler(this, currentMode == MODE_BLUE, null))
    }

    /** Hides the loading overlay and restores the Up arrow. */
    fun refreshUserData() {
        DimensionUtils.launch(lifecycleScope, null, null, LoadingHider(this, null))
    }

    fun hideLoader() = refreshUserData()

    /** A loading flag of a shared view model changed: the overlay goes once none is loading. */
    fun refreshAfterLoad() {
        if (isSplashVisible) return
        val loading = listOf(
            infoViewModel.loading.value,
            faqViewModel.value.loading.value,
            servicesViewModel.loading.value,
            profileViewModel.loading.value,
            newsViewModel.loading.value,
            regionMapViewModel.isLoading.value,
        ).any { it == true }
        if (!loading) {
            refreshUserData()
        }
    }

    /**
     * The message for a failed request. Codes 4 and 5 (the session is no longer valid) clear the
     * user's data and start again from the splash.
     */
    fun handleError(exc: Exception) {
        refreshUserData()
        if (!DeviceUtils.hasInternetAccess()) {
            showSnackbar(0, getString(R.string.snackbarErrorConnection))
            return
        }
        if (exc !is StatusException) {
            showSnackbar(0, getString(R.string.snackbarErrorException))
            return
        }
        val code = exc.statusCode
        when (code) {
            -23 -> showSnackbar(0, getString(R.string.snackbarMifareUnsupported))
            -2 -> showSnackbar(0, getString(R.string.snackbarErrorConnection))
            2 -> showNetworkError()
            3 -> showSnackbar(0, getString(R.string.snackbarError003))
            4, 5 -> {
                SettingsStore2.clearUserData(false)
                showSplashFragment()
            }
            7 -> showSnackbar(0, getString(R.string.snackbarError007))
            8 -> {
                DeviceUtils.lastPhoneCode = null
                DeviceUtils.lastPayload = null
                showSnackbar(0, getString(R.string.snackbarError008))
            }
            500 -> showSnackbar(0, getString(R.string.snackbarError500))
            503 -> showSnackbar(0, getString(R.string.snackbarError503))
            else -> if (code in 100..199) {
                // 1XX: the operation is available again after (code - 100) minutes.
                val availableAt = Calendar.getInstance()
                availableAt.add(Calendar.MINUTE, code - 100)
                val time = SimpleDateFormat("dd.MM.yyyy HH:mm").format(availableAt.time)
                showSnackbar(0, String.format(getString(R.string.snackbarError1XX), time))
            } else {
                showSnackbar(0, getString(R.string.snackbarErrorException))
            }
        }
    }

    /** Closes the bottom sheets shown over the activity (not the snackbar). */
    fun dismissAllSheets() {
        try {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is DialogFragment && fragment.tag != SNACKBAR_TAG && fragment.isAdded) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
        }
    }

    /** Hides the keyboard before a screen change. */
    fun runOnUi() {
        hideKeyboard()
    }

    /** Before another screen is put in: snackbar and menu sheet closed, keyboard hidden. */
    fun prepareScreen() {
        dismissSnackbar()
        val sheet = drawerSheet
        if (sheet != null && sheet.isVisible) {
            sheet.dismiss()
        }
        hideKeyboard()
        blueBG.visibility = View.GONE
    }

    /** The height the bottom sheets size themselves against (the root view's). */
    val sheetHeight: Int
        get() = getRootViewHeight()

    fun getDialogTheme(): Int = sheetHeight

    fun getSheetTheme(): Int = sheetHeight

    fun getContainerId(): Int = sheetHeight

    fun screenMode(): Int = sheetHeight

    // ---------------------------------------------------------------- helpers

    private fun replaceContent(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_transition_without_anim, R.anim.fragment_transition_without_anim)
            .replace(R.id.content, fragment, tag)
            .commitAllowingStateLoss()
    }

    /** Checks a tab without running its handler. */
    private fun markTab(itemId: Int) {
        navigationBar.menu.findItem(itemId)?.isChecked = true
    }

    private fun isOnDefaultTab(): Boolean {
        val selected = navigationBar.selectedItemId
        return when {
            FeatureFlags.isMainEnabled() -> selected == R.id.navigationHome && homeFragment?.isVisible == true
            FeatureFlags.isAnyCardModeEnabled() -> selected == R.id.navigationCard && transportCardFragment?.isVisible == true
            else -> !actionBarHomeEnabled
        }
    }

    private fun removePinPad() {
        val pinPad = thirdOverlayFragment ?: return
        thirdOverlayFragment = null
        try {
            if (pinPad.isAdded) {
                supportFragmentManager.beginTransaction().remove(pinPad).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }
    }

    private fun removeFeedback() {
        val feedback = feedbackFragment ?: return
        feedbackFragment = null
        try {
            if (feedback.isAdded) {
                supportFragmentManager.beginTransaction().remove(feedback).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }
    }

    private fun hideKeyboard() {
        try {
            val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        } catch (e: Exception) {
        }
    }

    /** The services screen (tab or home) whose web page asked for files or location. */
    private fun visibleServicesFragment(): ServicesFragment? =
        listOfNotNull(payFragment as? ServicesFragment, homeFragment).firstOrNull { it.isWebViewVisible }

    private fun startScan() {
        scanLauncher.launch(Intent(this, ScanActivity::class.java))
    }

    private fun onScanResult(data: Intent?) {
        if (data == null) return
        if (app.animation.AnimationController.scanModeSetting == SCAN_TICKET) {
            val ticketUrl = data.getStringExtra(ScanActivity.getTicketPayUrlTag())
            if (!ticketUrl.isNullOrEmpty()) {
                homeFragment?.handleTicketIntent(data)
            }
            return
        }
        val number = data.getStringExtra(ScanActivity.getCardNumberTag())
        if (number.isNullOrEmpty()) return
        // The number goes into the number field of the card screen that asked for the scan.
        val numberFragment = transportCardFragment?.childFragmentManager?.fragments
            ?.firstOrNull { it is CardNumberFragment && it.isVisible } as CardNumberFragment?
        numberFragment?.cardNumberEditText?.setText(number)
    }

    private fun onPhotoPicked(uri: Uri?) {
        val feedback = feedbackFragment
        // The picker has answered: the form may open it again.
        feedback?.photoRequested = false
        if (uri == null || feedback == null) {
            hideLoader()
            return
        }
        try {
            val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() }
            if (bytes != null) {
                feedback.showPhotoPreview(bytes)
            } else {
                hideLoader()
            }
        } catch (e: Exception) {
            hideLoader()
        }
    }

    companion object {
        /** Read by the decompiled listeners as the companion's presence; it holds no state. */
        const val initialState: Int = 0

        // Toolbar modes; 0 means none applied.
        const val MODE_WHITE: Int = 1
        const val MODE_BLUE: Int = 2
        const val MODE_SPLASH: Int = 3
        const val MODE_PINPAD: Int = 4

        // Sections of the menu sheet (DrawerBottomSheet.SELECT_*).
        const val SECTION_PROFILE: Int = 10
        const val SECTION_CARD: Int = 11
        const val SECTION_HISTORY: Int = 12
        const val SECTION_LOCATION: Int = 13
        const val SECTION_NEWS: Int = 14
        const val SECTION_FAQ: Int = 15
        const val SECTION_ABOUT: Int = 16
        const val SECTION_SUPPORT: Int = 17
        const val SECTION_HOME: Int = 18

        // Screens of selectNavigationItem / openScreen.
        const val SCREEN_VIRTUAL_CARD_ACTIVATE: Int = 7
        const val SCREEN_VIRTUAL_CARD_ISSUE: Int = 11
        const val SCREEN_VIRTUAL_CARDS: Int = 15

        // NewMainActivityListener kinds used here besides the observers 0 to 7.
        private const val REVIEW_LISTENER = 8
        private const val SERVER_CONNECT_LISTENER = 8
        private const val NAVIGATION_LISTENER = 9

        // NewMainRunnable types.
        private const val HIDE_OPERATION_MESSAGE = 0
        private const val EXIT = 1
        private const val CLEAR_BACK_PRESS = 2

        private const val SCAN_TICKET = 1
        private const val CAMERA_PERMISSION_REQUEST_CODE = 5101
        private const val LOCATION_PERMISSION_REQUEST_CODE = 5102
        private const val HOME_TITLE_ICON_SPACE_DP = 48
        private const val SNACKBAR_TAG = "DialogSnackBar"

        /**
         * The toolbar title for the screens of the coroutine bodies. Bits 1, 2 and 4 of [mask]
         * drop the title, the subtitle and the clickable flag; the callers pass 8, which keeps
         * all three.
         */
        @JvmStatic
        fun updateToolbar(mask: Int, title: String?, subtitle: String?, activity: NewMainActivity, cityClickable: Boolean) {
            activity.updateToolbar(
                if ((mask and 1) != 0) "" else title,
                if ((mask and 2) != 0) null else subtitle,
                (mask and 4) == 0 && cityClickable
            )
        }

        /** The same for the card steps' screens. */
        @JvmStatic
        fun updateAppBar(mask: Int, title: String?, subtitle: String?, activity: NewMainActivity, cityClickable: Boolean) {
            updateToolbar(mask, title, subtitle, activity, cityClickable)
        }

        /** The splash; bit 1 of [mask] drops [unlocked] (the PIN is asked again). */
        fun showSplashFragment(activity: NewMainActivity, unlocked: Boolean, mask: Int = 0) {
            activity.showSplashFragment((mask and 1) == 0 && unlocked)
        }

        /** Home; bit 1 of [mask] drops [autoOpen]. */
        @JvmStatic
        fun showHomeFragment(activity: NewMainActivity, autoOpen: Boolean, mask: Int) {
            activity.showHomeFragment((mask and 1) == 0 && autoOpen)
        }

        /**
         * The virtual card screens: 11 the issue flow, 7 the card [activateNumber] to activate,
         * 15 (and any other) the user's cards with [cardId] preselected. With [overCards] the
         * issue flow is laid over the cards list (the issue deep link of a user who has cards),
         * so leaving it shows the cards.
         */
        @JvmStatic
        fun selectNavigationItem(screen: Int, cardId: String?, activateNumber: String?, activity: NewMainActivity, overCards: Boolean) {
            when (screen) {
                SCREEN_VIRTUAL_CARD_ISSUE -> {
                    if (overCards) {
                        activity.showVirtualCards(cardId, null)
                    }
                    activity.showVirtualCardIssue()
                }
                SCREEN_VIRTUAL_CARD_ACTIVATE -> activity.showVirtualCards(cardId, activateNumber)
                else -> activity.showVirtualCards(cardId, null)
            }
        }

        /** A screen chosen on the home screen (same screens as [selectNavigationItem]). */
        @JvmStatic
        fun openScreen(screen: Int, cardId: String?, activateNumber: String?, activity: NewMainActivity, overCards: Boolean) {
            selectNavigationItem(screen, cardId, activateNumber, activity, overCards)
        }
    }
}
