/*
 * Hosts the profile area and keeps a reference to each child screen, which the opener helpers and
 * coroutines create and read. Many properties are aliases over the same handful of fields.
 * onCreateView either opens the payment method list through the activity (single mode) or starts
 * SettingsOpener. handleBack checks a fixed order: the blocked flag, the e-mail confirm screen,
 * single mode, then virtual card settings; otherwise it reloads the profile in soft mode.
 * handleError hides the load view, then turns StatusException codes into snackbars, a network
 * error screen or a sign-out back to the splash.
 */
package app.ui2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import app.card.error.StatusException
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.ui.DeviceListFragment
import app.ui.EmailEditConfirmFragment
import app.ui.EmailEditFragment
import app.ui.FavoriteCardsFragment
import app.ui.LocationFragment
import app.ui.NotificationsFragment
import app.ui.PaymethodListFragment
import app.ui.PersonalEditFragment
import app.ui.SettingsFragment
import app.ui.VirtualCardsFragment
import app.ui.VirtualCardsFragmentLoader
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * With isSingleMode true, the profile itself is never loaded, and back goes straight to a
 * navigation item.
 */
class ProfileFragment(private val isSingleMode: Boolean = false) : OpenSessionJob() {
    companion object {
        private const val deeplink: String = "profile"
    }

    val mode = 1

    var personalEdit: PersonalEditFragment? = null
    var emailEdit: EmailEditFragment? = null
    var emailEditConfirm: EmailEditConfirmFragment? = null
    var settingsFragment: SettingsFragment? = null
    var location: LocationFragment? = null
    var favoriteCards: FavoriteCardsFragment? = null
    var virtualCards: VirtualCardsFragment? = null
    var notifications: NotificationsFragment? = null
    var deviceListFragment: DeviceListFragment? = null
    var operationsViewModel: PaymethodListFragment? = null
    /**
     * Set from R.id.loadView each time the view is created; null before that.
     */
    @JvmField var loadView: View? = null

    /**
     * When true, handleBack does nothing beyond hiding the keyboard.
     */
    var isBackBlocked: Boolean = false

    /** True while the load view is shown (ShowLoadViewJob / HideLoadViewJob). */
    @JvmField var loaded: Boolean = false

    /** The sub-screens under the names the openers (SettingsOpener, EditEmailCoroutine, ...) use. */
    var emailEditFragment: EmailEditFragment?
        get() = emailEdit
        set(value) { emailEdit = value }
    /**
     * Alias setters write through to the same backing field, so both names always see the same
     * fragment.
     */
    var personalEditFragment: PersonalEditFragment?
        get() = personalEdit
        set(value) { personalEdit = value }
    /**
     * Read-only alias over settingsFragment, as is newsMenuFragment below.
     */
    val newsMenu: app.ui.NewsMenuFragment? get() = settingsFragment
    /**
     * These section getters are read-only views of the child fields; setting a screen goes through
     * the fields or the read-write aliases.
     */
    val mainSection: androidx.fragment.app.Fragment? get() = personalEdit
    val baseSection: androidx.fragment.app.Fragment? get() = emailEdit
    val secondarySection: androidx.fragment.app.Fragment? get() = location
    var virtualCardFragment: VirtualCardsFragment?
        get() = virtualCards
        set(value) { virtualCards = value }
    var notificationsFragment: NotificationsFragment?
        get() = notifications
        set(value) { notifications = value }
    var devicesFragment: DeviceListFragment?
        get() = deviceListFragment
        set(value) { deviceListFragment = value }
    var locationFragment: LocationFragment?
        get() = location
        set(value) { location = value }
    var favoriteCardsFragment: FavoriteCardsFragment?
        get() = favoriteCards
        set(value) { favoriteCards = value }
    val newsMenuFragment: app.ui.NewsMenuFragment? get() = settingsFragment
    val extraSection: androidx.fragment.app.Fragment? get() = notifications
    val auxiliarySection: androidx.fragment.app.Fragment? get() = deviceListFragment
    val sideSection: androidx.fragment.app.Fragment? get() = operationsViewModel
    val topSection: androidx.fragment.app.Fragment? get() = favoriteCards
    val nestedSection: androidx.fragment.app.Fragment? get() = emailEditConfirm


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView =
            inflater.inflate(R.layout.activity_profile, container, false)

        loadView = rootView.findViewById(R.id.loadView)
        rootView.findViewById<View>(R.id.root)

        if (isSingleMode) {
            lifecycleScope.launch {
                operationsViewModel = null
                // In single mode the payment method list is handed to the activity to replace the
                // current fragment, with add = false, rather than being placed inside this
                // fragment's layout.
                operationsViewModel = PaymethodListFragment(true)
                (activity as NewMainActivity).replaceFragment(
                    operationsViewModel!!,
                    operationsViewModel!!.javaClass.name,
                    add = false, tagSforcibly = true
                )
            }
        } else {
            // The first load is non-soft; handleBack later calls loadProfile(true).
            loadProfile(false)
        }

        setHasOptionsMenu(true)
        return rootView
    }

    /**
     * Launched in lifecycleScope, so the coroutine is cancelled when this fragment's lifecycle is
     * destroyed; the same holds for loadProfile and loadCards.
     */
    fun loadProfileData() {
        lifecycleScope.launch {
            editProfileCoroutine(this@ProfileFragment)
        }
    }

    fun loadProfile(isSoft: Boolean) {
        lifecycleScope.launch {
            SettingsOpener(this@ProfileFragment, isSoft).open()
        }
    }


    fun loadCards() {
        lifecycleScope.launch {
            editEmailCoroutine(this@ProfileFragment)
        }
    }


    fun openMainActivity() {
        NewMainActivity.showSplashFragment((activity as NewMainActivity), false, 3)
    }


    /**
     * Runs HideLoadViewJob through DimensionUtils.launch; handleError calls this first, so the
     * load view is gone before any message appears.
     */
    fun loadCardOperations() {
        lifecycleScope.launch {
            app.host.session.DimensionUtils.launch(this, null, null, HideLoadViewJob(this@ProfileFragment, null), 0)
        }
    }

    /**
     * The counterpart of loadCardOperations: it runs ShowLoadViewJob the same way.
     */
    fun loadBalance() {
        lifecycleScope.launch {
            app.host.session.DimensionUtils.launch(this, null, null, ShowLoadViewJob(this@ProfileFragment, null), 0)
        }
    }

    fun handleBack() {
        try {
            // The keyboard is hidden on every back press, even a blocked one; any failure here is
            // ignored.
            val inputMethodManager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                requireActivity().currentFocus?.windowToken, 0
            )
        } catch (ex: Exception) {
        }

        if (isBackBlocked) {
            return
        }

        // A visible e-mail confirm screen is only hidden, not removed, and the press ends there.
        if (emailEditConfirm != null && emailEditConfirm!!.isVisible) {
            try {
                val fragmentManager: FragmentManager = childFragmentManager
                val fragmentTransaction: FragmentTransaction =
                    fragmentManager.beginTransaction()
                fragmentTransaction.setCustomAnimations(
                    R.anim.fragment_transition_slide_in_right,
                    R.anim.fragment_transition_slide_in_right
                )
                fragmentTransaction.hide(emailEditConfirm!!)
                fragmentTransaction.commit()
            } catch (e: Exception) {
            }
            return
        }

        // Single mode leaves the profile through the activity's navigation instead of reloading
        // it.
        if (isSingleMode) {
            NewMainActivity.selectNavigationItem(
                15,
                null,
                null,
                requireActivity() as NewMainActivity,
                false
            )
            return
        }

        try {
            // If the virtual card settings screen is visible, its reload runs in the child
            // fragment's own scope. An exception while checking falls through to the soft profile
            // reload.
            if (virtualCards != null && virtualCards!!.virtualCardsSettingsFragment.isVisible) {
                val virtualCardsFragment = virtualCards
                if (virtualCardsFragment != null) {
                    virtualCardsFragment.lifecycleScope.launch {
                        app.host.session.DimensionUtils.launch(this, null, null, VirtualCardsFragmentLoader(virtualCardsFragment, null), 0)
                    }
                }
                return
            }
        } catch (ex: Exception) {

        }

        // The fallback for any back press not handled above.
        loadProfile(true)
    }


    fun showScreen(mode: Int) {
        (activity as NewMainActivity).setToolbarMode(mode, null)
    }


    fun setMenuEnabled(isEnabled: Boolean) {
        (activity as NewMainActivity).setHomeAsUpEnabled(isEnabled)
    }


    fun showSnackbar(message: String?) {
        (activity as BaseActivity).showSnackbar(0, message)
    }


    fun handleError(exception: Exception) {
        // The load view is hidden before any branch, so every error path clears it.
        loadCardOperations()
        // Without internet access the exception is not inspected at all and the connection message
        // is shown.
        if (!DeviceUtils.hasInternetAccess()) {
            showSnackbar(getString(R.string.snackbarErrorConnection))
        } else {
            if (exception is StatusException) {
                when (exception.statusCode) {
                    2 -> (activity as BaseActivity).showNetworkError()
                    3 -> showSnackbar(getString(R.string.snackbarError003))
                    // Codes 4 and 5 both clear user data and return to the splash screen.
                    4 -> {
                        SettingsStore.clearUserData(false)
                        openMainActivity()
                    }

                    5 -> {
                        SettingsStore.clearUserData(false)
                        openMainActivity()
                    }

                    7 -> showSnackbar(getString(R.string.snackbarError007))
                    // After code 8, the stored phone code and payload are dropped as well as the
                    // message shown.
                    8 -> {
                        showSnackbar(getString(R.string.snackbarError008))
                        DeviceUtils.lastPhoneCode = null
                        DeviceUtils.lastPayload = null
                    }

                    500 -> showSnackbar(getString(R.string.snackbarError500))
                    503 -> showSnackbar(getString(R.string.snackbarError503))
                    -2 -> showSnackbar(getString(R.string.snackbarErrorConnection))
                    else -> {
                        // 1XX codes: the message shows the time that lies (code - 100) minutes from now
                        if (100 <= exception.statusCode && exception.statusCode < 200) {
                            (activity as BaseActivity).showSnackbar(
                                0,
                                String.format(
                                    getString(R.string.snackbarError1XX),
                                    SimpleDateFormat("dd.MM.yyyy HH:mm").format(
                                        Calendar.getInstance()
                                            .apply { add(Calendar.MINUTE, exception.statusCode - 100) }.time)
                                )
                            )
                        } else {
                            // Reached for unlisted codes outside 100–199, such as 99 or 600. A
                            // code of 130 instead takes the branch above and shows the time 30
                            // minutes from now.
                            showSnackbar(
                                getString(R.string.snackbarErrorException)
                            )
                        }
                    }
                }
            } else {
                // Exceptions other than StatusException always get the generic error message.
                showSnackbar(getString(R.string.snackbarErrorException))
            }
        }
    }

    /** Back from an e-mail change screen: the same as the toolbar's back. */
    fun navigateBack() {
        handleBack()
    }

    /** The virtual card list editor (VirtualCardsFragment) sets the toolbar for itself. */
    fun prepareToolbar() {
        val activity = activity as NewMainActivity
        activity.setToolbarMode(NewMainActivity.MODE_WHITE, null)
        activity.updateToolbar(getString(R.string.appBarTitleVirtualCard))
    }

    /** The app's tab strip (the bottom navigation) goes while a profile sub-screen covers it. */
    fun hideTabs() {
        (activity as NewMainActivity).setBottomNavVisible(false)
    }

    /**
     * Brings back the bottom navigation that hideTabs removed.
     */
    fun showTabs() {
        (activity as NewMainActivity).setBottomNavVisible(true)
    }

    /**
     * A child screen asks the tabs to move: a negative position (TabEvent(-2): the editor opened
     * by a user who is not signed in) sends the tabs back to their start.
     */
    fun onTabEvent(event: app.events.TabEvent) {
        // Zero and positive positions are ignored here.
        if (event.position < 0) {
            (activity as NewMainActivity).selectDefaultTab()
        }
    }
}
