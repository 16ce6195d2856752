/*
 * Builds the settings part of the profile screen and must sit inside a ProfileFragment parent,
 * because the row handlers cast requireParentFragment() to it. onCreateView inflates the layout,
 * binds each row to a field, attaches LiveData observers from SettingsFragmentViewModel and wires
 * click and switch listeners. The values arrive later: onStart calls updateState, which computes
 * them from FeatureFlags (imported as AppCore), SettingsStore and App.isNetworkAllowed and writes
 * them into the view model, so the observers update the rows. Most row taps go through
 * openSettings, which launches the matching sub-screen in the parent's lifecycleScope. The PIN and
 * biometric switches compare against SettingsStore before acting, disable themselves while a
 * request runs, and reset from the store on failure.
 */
package app.ui

import ru.cyvezo.transport.activity.NewMainActivity
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.common2.FeatureFlags as AppCore
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.host.session.DimensionUtils
import com.google.android.material.switchmaterial.SwitchMaterial
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.fragment.SettingsFragmentViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.ui2.DevicesFragmentJob
import app.ui2.FavoriteListOpener
import app.ui2.OpenNotificationsEditTask
import app.ui2.ProfileFragment
import app.ui2.VirtualListOpener
import app.ui2.editLocationCoroutine
import app.ui2.paymethodsCoroutine

class SettingsFragment : InjectableDialogFragment() {
    /**
     * Scoped to this fragment. updateState writes its LiveData and the observers registered in
     * onCreateView read it, so both sides share this one instance.
     */
    val settingsViewModel by viewModels<SettingsFragmentViewModel>()
    /**
     * activityViewModels gives the instance owned by the hosting activity, shared with other
     * fragments of that activity.
     */
    val regionMapViewModel by activityViewModels<RegionMapViewModel>()
    /**
     * Activity-scoped. updateState reads its cardList, and a null value counts the same as an
     * empty list there.
     */
    private val virtualCardViewModel by activityViewModels<VirtualCardViewModel>()

    /**
     * Assigned in onCreateView before any listener can use it. The language sheet is shown on it,
     * so it must not be read before the view exists.
     */
    lateinit var childManager: FragmentManager

    /** The language picker and the "other" sheet while they are shown (LanguageSelectionCallback). */
    var languageSheet: LanguageBottomSheetFragment? = null
    var listSheet: LanguageBottomSheet? = null

    /**
     * Banner views for users who have not registered. The banner is made visible only when the
     * user is unregistered and network use is allowed.
     */
    lateinit var unregisteredBanner: View
    lateinit var unregisteredBannerTitle: TextView
    lateinit var unregisteredBannerSubtitle: TextView
    lateinit var unregisteredBannerCard: CardView
    lateinit var unregisteredBannerImage: ImageView

    /**
     * Each lateinit view below is bound in onCreateView by findViewById. Reading one before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var languageDivider: View
    lateinit var language: TextView
    lateinit var devices: TextView
    lateinit var settingsDevicesDivider: View
    lateinit var notifications: TextView
    lateinit var location: TextView
    lateinit var settingsLocationDivider: View
    lateinit var settingsNotificationDivider: View
    lateinit var settingsTitle: TextView
    lateinit var logoutText: TextView
    lateinit var logout: ImageView
    lateinit var contactTitle: TextView
    lateinit var emailTitle: TextView
    lateinit var emailValue: TextView
    lateinit var emailChange: ImageView
    lateinit var firstNameTitle: TextView
    lateinit var secondNameTitle: TextView
    lateinit var firstNameValue: TextView
    lateinit var personalTitle: TextView
    lateinit var secondNameValue: TextView
    lateinit var cardsTitle: TextView
    lateinit var virtual: TextView
    lateinit var favorites: TextView
    lateinit var paymethods: TextView
    lateinit var profileEmailDivider: View
    lateinit var firstNameDivider: View
    lateinit var secondNameDivider: View
    lateinit var virtualCardsDivider: View
    lateinit var favoriteCardsDivider: View
    lateinit var bankCardsDivider: View
    lateinit var personalEditIcon: ImageView


    /**
     * The security section, together with logout and the other row, is hidden for unregistered
     * users in onCreateView.
     */
    lateinit var securityTitle: TextView
    lateinit var pincode: SwitchMaterial
    lateinit var pincodeText: TextView
    lateinit var pinDivider: View
    lateinit var biometric: SwitchMaterial
    lateinit var biometricText: TextView
    lateinit var biometricDivider: View
    lateinit var otherText: TextView
    lateinit var otherDivider: View
    lateinit var versionText: TextView
    /**
     * Bound near the end of onCreateView, only to scroll to the top once layout has run.
     */
    lateinit var scrollView: NestedScrollView

    /** The same views under the names ProfileVisibilityObserver reads. */
    val personalEdit: ImageView get() = personalEditIcon
    val contactDivider: View get() = profileEmailDivider
    val paymethodsDivider: View get() = bankCardsDivider
    val favoritesDivider: View get() = favoriteCardsDivider
    val virtualDivider: View get() = virtualCardsDivider
    val devicesDivider: View get() = settingsDevicesDivider
    val locationDivider: View get() = settingsLocationDivider
    val notificationsDivider: View get() = settingsNotificationDivider

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Inflates the layout with attachToRoot false, binds the views and registers observers tied to
     * viewLifecycleOwner, so they stop when the view is destroyed. It then sets listeners and
     * applies the registered or unregistered layout. The observed values come from updateState,
     * which onStart runs after this method.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view built by the superclass is not used; the inflated fragment_settings view is
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        childManager = childFragmentManager

        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        unregisteredBanner = view.findViewById(R.id.unregisteredBanner)
        unregisteredBannerImage = view.findViewById(R.id.bannerImage)
        unregisteredBannerTitle = view.findViewById(R.id.bannerTitle)
        unregisteredBannerSubtitle = view.findViewById(R.id.bannerSubtitle)
        unregisteredBannerCard = view.findViewById(R.id.bannerCard)

        personalTitle = view.findViewById(R.id.personalTitle)
        personalEditIcon = view.findViewById(R.id.personalEditIcon)

        // Profile rows get click handlers only when network use is allowed. Otherwise they only
        // display text.
        if (App.isNetworkAllowed) {
            personalEditIcon.setOnClickListener { changeProfileInformation() }
        }

        firstNameTitle = view.findViewById(R.id.firstNameTitle)
        firstNameValue = view.findViewById(R.id.firstNameValue)
        firstNameDivider = view.findViewById(R.id.firstNameDivider)

        if (App.isNetworkAllowed) {
            firstNameTitle.setOnClickListener { changeProfileInformation() }
            firstNameValue.setOnClickListener { changeProfileInformation() }
        }

        secondNameTitle = view.findViewById(R.id.secondNameTitle)
        secondNameValue = view.findViewById(R.id.secondNameValue)
        secondNameDivider = view.findViewById(R.id.secondNameDivider)

        if (App.isNetworkAllowed) {
            secondNameTitle.setOnClickListener { changeProfileInformation() }
            secondNameValue.setOnClickListener { changeProfileInformation() }
        }

        contactTitle = view.findViewById(R.id.contactTitle)
        profileEmailDivider = view.findViewById(R.id.profileEmailDivider)
        emailTitle = view.findViewById(R.id.emailTitle)
        emailValue = view.findViewById(R.id.emailValue)
        emailChange = view.findViewById(R.id.emailChange)

        if (App.isNetworkAllowed) {
            emailTitle.setOnClickListener { changeEmail() }
            emailValue.setOnClickListener { changeEmail() }
            emailChange.setOnClickListener { changeEmail() }
        } else {
            // With no network the email row has no handlers, so only its padding changes, with
            // DimensionUtils.dp applied to 15, 7, 15 and 10 in setPadding's left, top, right,
            // bottom order.
            emailValue.setPadding(
                DimensionUtils.dp(15),
                DimensionUtils.dp(7),
                DimensionUtils.dp(15),
                DimensionUtils.dp(10)
            )
        }

        cardsTitle = view.findViewById(R.id.cardsTitle)
        favorites = view.findViewById(R.id.favoriteCards)
        favoriteCardsDivider = view.findViewById(R.id.favoriteCardsDivider)
        virtual = view.findViewById(R.id.virtualCards)
        virtualCardsDivider = view.findViewById(R.id.virtualCardsDivider)
        paymethods = view.findViewById(R.id.bankCards)
        bankCardsDivider = view.findViewById(R.id.bankCardsDivider)

        securityTitle = view.findViewById(R.id.appEnterTitle)

        pincode = view.findViewById(R.id.appEnterPinSwitch)
        pincodeText = view.findViewById(R.id.appEnterPin)
        pinDivider = view.findViewById(R.id.appEnterPinDivider)

        biometric = view.findViewById(R.id.appEnterFingerprintSwitch)
        biometricText = view.findViewById(R.id.appEnterFingerprint)
        biometricDivider = view.findViewById(R.id.appEnterFingerprintDivider)

        otherText = view.findViewById(R.id.appEnterOther)
        otherDivider = view.findViewById(R.id.appEnterOtherDivider)

        versionText = view.findViewById(R.id.appVersion)

        settingsTitle = view.findViewById(R.id.settingsTitle)
        notifications = view.findViewById(R.id.settingsNotification)
        settingsNotificationDivider = view.findViewById(R.id.settingsNotificationDivider)
        location = view.findViewById(R.id.settingsLocation)
        settingsLocationDivider = view.findViewById(R.id.settingsLocationDivider)
        devices = view.findViewById(R.id.settingsDevices)
        settingsDevicesDivider = view.findViewById(R.id.settingsDevicesDivider)
        language = view.findViewById(R.id.settingsLanguage)
        languageDivider = view.findViewById(R.id.settingsLanguageDivider)

        logoutText = view.findViewById(R.id.logoutTitle)
        logout = view.findViewById(R.id.logoutIcon)

        // The view model's generic LiveData carry profile text here: updateState puts the first
        // name in subtitle, the last name in message and the e-mail in title.
        settingsViewModel.subtitle.observe(viewLifecycleOwner) {
            firstNameValue.text = it
        }

        settingsViewModel.message.observe(viewLifecycleOwner) {
            secondNameValue.text = it
        }

        settingsViewModel.title.observe(viewLifecycleOwner) {
            emailValue.text = it
        }

        // This one flag drives the biometric switch, its label and its divider together.
        settingsViewModel.isBiometricEnabled.observe(viewLifecycleOwner) { visible ->
            val visibility = if (visible) View.VISIBLE else View.GONE
            biometric.visibility = visibility
            biometricText.visibility = visibility
            biometricDivider.visibility = visibility
        }

        settingsViewModel.loading.observe(viewLifecycleOwner) { }

        // Only the PIN switch and its label follow this flag. The PIN divider follows isCardLocked
        // below.
        settingsViewModel.isPinEnabled.observe(viewLifecycleOwner) { visible ->
            val visibility = if (visible) View.VISIBLE else View.GONE
            pincode.visibility = visibility
            pincodeText.visibility = visibility
        }

        settingsViewModel.isCardLocked.observe(viewLifecycleOwner) { visible ->
            pinDivider.visibility = if (visible) View.VISIBLE else View.GONE
        }

        settingsViewModel.isLocationEnabled.observe(viewLifecycleOwner) { }

        settingsViewModel.isAutoTopUpEnabled.observe(viewLifecycleOwner) { }

        settingsViewModel.isNotificationsEnabled.observe(viewLifecycleOwner) { }

        settingsViewModel.pendingCards.observe(viewLifecycleOwner) { }

        // After logout the app starts over from the splash, which leads to the signup.
        settingsViewModel.isResetDone.observe(viewLifecycleOwner) { done ->
            if (done == true) {
                // Set back to false before navigating. LiveData hands its last value to every new
                // observer, so a true left in place would open the splash again when the view is
                // recreated.
                settingsViewModel.isResetDone.value = false
                (requireActivity() as NewMainActivity).showSplashFragment(false)
            }
        }

        settingsViewModel.canTransfer.observe(viewLifecycleOwner) { }

        settingsViewModel.isSyncEnabled.observe(viewLifecycleOwner) { }

        settingsViewModel.isDebugEnabled.observe(viewLifecycleOwner) { }

        settingsViewModel.isHistoryVisible.observe(viewLifecycleOwner) { }

        settingsViewModel.isDarkThemeEnabled.observe(viewLifecycleOwner) { }

        // The initial state is set before the listener is attached, so loading it does not start a
        // request.
        biometric.isChecked = SettingsStore.isBiometricEnabled()
        // Returns early when the new state already matches SettingsStore. That is the case when
        // the failure branch restores the switch from the store, so the restore does not start a
        // second request. The switch stays disabled until the callback runs.
        biometric.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked == SettingsStore.isBiometricEnabled()) return@setOnCheckedChangeListener
            buttonView.isEnabled = false
            settingsViewModel.enableBiometric(isChecked, SettingsStore.store) { success, message ->
                buttonView.isEnabled = true
                if (!success) {
                    MessageDialog(requireContext())
                        .setMessage(message)
                        .setIcon(R.drawable.img_bottom_sheet_close)
                        .show()
                    // Puts the switch back to the stored value. The listener fires again but
                    // returns at once because the state now matches the store.
                    biometric.isChecked = SettingsStore.isBiometricEnabled()
                }
            }
        }

        pincode.isChecked = SettingsStore.isPinSecure()
        // Same guard as the biometric switch. Turning the switch on opens the dialog from
        // DialogFragment2.java with RESET_TRANSACTION. Turning it off calls encryptStore and
        // restores the switch from the store if that fails.
        pincode.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked == SettingsStore.isPinSecure()) return@setOnCheckedChangeListener
            buttonView.isEnabled = false
            if (isChecked) {
                DialogFragment2.java(this, RESET_TRANSACTION).show()
            } else {
                settingsViewModel.encryptStore { success ->
                    buttonView.isEnabled = true
                    if (!success) {
                        MessageDialog(requireContext())
                            .setMessage(R.string.errorMessage)
                            .setIcon(R.drawable.img_bottom_sheet_close)
                            .show()
                        // Reverting triggers the listener, which exits because isChecked equals
                        // SettingsStore.isPinSecure().
                        pincode.isChecked = SettingsStore.isPinSecure()
                    }
                }
            }
        }

        // A fresh sheet is built on each tap and shown on the child manager, tagged with the
        // LanguageBottomSheet class name.
        language.setOnClickListener {
            newLanguageSheet().show(
                childManager,
                LanguageBottomSheet::class.java.name
            )
        }

        // The other row opens a dialog only when network use is allowed. Otherwise it is hidden.
        if (App.isNetworkAllowed) {
            otherText.setOnClickListener {
                DialogFragment2.java(this, SUBSCRIPTION_STATUS)
                    .show()
            }
        } else {
            otherText.visibility = View.GONE
        }

        // Each row passes its own constant, and openSettings picks the sub-screen from it.
        notifications.setOnClickListener { openSettings(ACTION_CHANNEL_WARNING) }
        favorites.setOnClickListener { openSettings(SETTINGS_QR) }
        virtual.setOnClickListener { openSettings(ACTION_CHANNEL_CARD) }
        paymethods.setOnClickListener { openSettings(ACTION_CHANNEL_FINANCE) }
        devices.setOnClickListener {
            openSettings(ACTION_CHANNEL_NEWS)
        }
        location.setOnClickListener {
            openSettings(SETTINGS_MAP)
        }

        // The icon and the text start the same logout flow. It runs in this fragment's
        // lifecycleScope, so it is cancelled if the fragment is destroyed.
        logout.setOnClickListener {
            app.host.session.DimensionUtils.launch(lifecycleScope, null, null, LogoutDialogCoroutine(this, null), 0)
        }

        logoutText.setOnClickListener {
            app.host.session.DimensionUtils.launch(lifecycleScope, null, null, LogoutDialogCoroutine(this, null), 0)
        }

        // Unregistered users get the banner only when network use is allowed. The settings title
        // then has top padding 0 instead of 15, with the banner taking that space. In both cases
        // logout, security, other and the language divider are hidden.
        if (!SettingsStore.isRegistered()) {
            if (App.isNetworkAllowed) {
                unregisteredBanner.visibility = View.VISIBLE

                unregisteredBannerTitle.text = getString(R.string.settingsRegistrationTitle)
                unregisteredBannerSubtitle.text = getString(R.string.settingsRegistrationSubtitle)
                unregisteredBannerSubtitle.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.bannerActionTextColor
                    )
                )

                // The font is loaded with the application context.
                unregisteredBannerSubtitle.typeface = ResourcesCompat.getFont(
                    App.getAppContext(), R.font.opensans_semibold
                )

                // getDimension already returns pixels, so the PX unit keeps the size from being
                // scaled a second time.
                unregisteredBannerSubtitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dimen_16sp)
                )

                unregisteredBannerImage.setImageResource(R.drawable.img_banner_registration)

                // Registration opens through AuthFragment2 on the parent's fragment manager.
                unregisteredBannerCard.setOnClickListener {
                    AuthFragment2.lock(R.string.registrationTitle).show(
                        parentFragmentManager, AuthFragment2::class.java.name
                    )
                }

                settingsTitle.setPadding(
                    DimensionUtils.dp(15),
                    DimensionUtils.dp(0),
                    DimensionUtils.dp(15),
                    DimensionUtils.dp(8)
                )
            } else {
                unregisteredBanner.visibility = View.GONE
                settingsTitle.setPadding(
                    DimensionUtils.dp(15),
                    DimensionUtils.dp(15),
                    DimensionUtils.dp(15),
                    DimensionUtils.dp(8)
                )
            }
            logout.visibility = View.GONE
            logoutText.visibility = View.GONE
            biometric.visibility = View.GONE
            biometricText.visibility = View.GONE
            pincode.visibility = View.GONE
            pincodeText.visibility = View.GONE
            pinDivider.visibility = View.GONE
            biometricDivider.visibility = View.GONE
            otherText.visibility = View.GONE
            otherDivider.visibility = View.GONE
            securityTitle.visibility = View.GONE
            languageDivider.visibility = View.GONE
        } else {
            // Registered users never see the banner, and the title keeps the 15 top padding.
            unregisteredBanner.visibility = View.GONE
            settingsTitle.setPadding(
                DimensionUtils.dp(15),
                DimensionUtils.dp(15),
                DimensionUtils.dp(15),
                DimensionUtils.dp(8)
            )
        }

        settingsViewModel.canAddCard.observe(viewLifecycleOwner) { }

        settingsViewModel.canTopUp.observe(viewLifecycleOwner) { visible ->
            biometric.visibility = if (visible) View.VISIBLE else View.GONE
        }

        settingsViewModel.profileState.observe(viewLifecycleOwner) { }

        // The settingsVersion resource is a format string, and the app version from DeviceUtils
        // fills it.
        val version = getString(R.string.settingsVersion)

        val appVersion = String.format(version, DeviceUtils.appVersion)

        versionText.text = appVersion

        val fadeInAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.version_fade_in)
        AnimationUtils.loadAnimation(requireContext(), R.anim.version_fade_out)

        scrollView = view.findViewById(R.id.scrollView)

        // post defers this until after the first layout pass, so the scroll works on measured
        // content. The version text becomes visible then, and it fades in only when network use is
        // allowed.
        scrollView.post {
            scrollView.smoothScrollTo(0, 0)
            versionText.visibility = View.VISIBLE
            if (App.isNetworkAllowed) {
                versionText.startAnimation(fadeInAnim)
            }
        }

        setHasOptionsMenu(true)

        return view
    }

    /**
     * Runs on every start, so returning from a sub-screen or from the registration flow picks up
     * changes made to SettingsStore or the card lists.
     */
    override fun onStart() {
        super.onStart()
        updateState()
    }

    /**
     * Writes every flag and text into the view model on the main thread through value, so the
     * observers apply them at once. It needs the view model ready, and the virtual card list may
     * still be null.
     */
    fun updateState() {
        val model = settingsViewModel
        // true when virtual cards are enabled and the user already has some
        val banner = AppCore.isCardModeTwoEnabled() &&
                virtualCardViewModel.cardList.value?.isNotEmpty() == true

        // With the profile feature off, both name rows get blank text and the stored names are not
        // shown.
        model.subtitle.value = if (AppCore.isProfileEnabled()) SettingsStore.firstName else ""
        model.message.value = if (AppCore.isProfileEnabled()) SettingsStore.lastName else ""
        model.title.value = SettingsStore.getEmail()
        // This depends on registration but not on biometric hardware. Registration is also
        // handled by the isRegistered branch in onCreateView.
        model.isBiometricEnabled.value = App.isNetworkAllowed && AppCore.isProfileEnabled() &&
                SettingsStore.isRegistered()
        // loading is set here but has no effect on the view in this file.
        model.loading.value = AppCore.isProfileEnabled() && SettingsStore.isRegistered()
        model.isPinEnabled.value = SettingsStore.isRegistered()
        // Each flag below combines feature flags with registration or network state. For example,
        // an unregistered user gets false for isSyncEnabled, isDarkThemeEnabled and isPinEnabled.
        model.isDebugEnabled.value = AppCore.isMapsEnabled() && App.isNetworkAllowed
        model.isSyncEnabled.value = App.isNetworkAllowed && SettingsStore.isRegistered()
        model.isLocationEnabled.value = AppCore.isFavoriteListEnabled() && AppCore.isAnyCardModeEnabled()
        // updateButtonStates receives the banner value computed above.
        model.updateButtonStates(banner)
        // True only when card mode two is on and either the user has cards in cardsRepository or
        // the virtual card list is non-empty. For example, 0 repository cards and 2 virtual cards
        // gives banner true, so the result is true. A null card list gives false.
        model.isAutoTopUpEnabled.value = AppCore.isCardModeTwoEnabled()
                && (model.cardsRepository.getUserCardsList().isNotEmpty() || banner)
        model.updateButtonStates(banner)
        model.isNotificationsEnabled.value = AppCore.isCardPurchaseEnabled() && AppCore.isAnyCardModeEnabled()
        model.updateButtonStates(banner)
        model.isDarkThemeEnabled.value = App.isNetworkAllowed && SettingsStore.isRegistered()
        // True only when the user is registered and BiometricManager reports that the device can
        // authenticate, with BIOMETRIC_SUCCESS.
        model.isHistoryVisible.value = SettingsStore.isRegistered()
                && BiometricManager.from(App.getAppContext()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    }
    /** Opens the personal data editor of the profile (first and last name). */
    private fun changeProfileInformation() {
        (requireParentFragment() as ProfileFragment).loadProfileData()
    }

    /** Opens the e-mail editor of the profile. */
    private fun changeEmail() {
        (requireParentFragment() as ProfileFragment).loadCards()
    }

    /** Opens one of the profile's sub-screens over the settings (the rows of the settings list). */
    private fun openSettings(screen: Int) {
        // requireParentFragment throws if there is no parent, and the cast throws
        // ClassCastException if the parent is not a ProfileFragment.
        val profile = requireParentFragment() as ProfileFragment
        // The coroutine runs in the parent's lifecycleScope, so it follows the parent's lifecycle
        // rather than this fragment's.
        profile.lifecycleScope.launch {
            // A value that matches none of the six constants does nothing.
            when (screen) {
                ACTION_CHANNEL_WARNING -> OpenNotificationsEditTask(profile).run()
                SETTINGS_QR -> FavoriteListOpener(profile).open()
                ACTION_CHANNEL_CARD -> VirtualListOpener(profile).open()
                ACTION_CHANNEL_FINANCE -> profile.paymethodsCoroutine()
                ACTION_CHANNEL_NEWS -> DevicesFragmentJob(profile).run()
                SETTINGS_MAP -> editLocationCoroutine(profile)
            }
        }
    }

    /** The language picker, the saved language marked, as the settings' language row opens it. */
    private fun newLanguageSheet(): LanguageBottomSheetFragment {
        // A sheet still on screen is closed first, so a repeated tap never stacks two.
        languageSheet?.let { if (it.isVisible) it.dismiss() }
        // The label list is copied into an ArrayList for the sheet's constructor.
        val languages = resources.getStringArray(R.array.languages).toCollection(ArrayList())
        // The saved language code names its label's resource, e.g. "ru" -> R.string.ruLanguage.
        val resId = resources.getIdentifier("${DeviceUtils.loadSavedLanguage()}Language", "string", requireContext().packageName)
        // The sheet gets the label of the saved language, the height of the activity's root view
        // and the list. The cast fails if the host activity is not a BaseActivity.
        val sheet = LanguageBottomSheetFragment(resources.getString(resId), (requireActivity() as ru.cyvezo.transport.activity.BaseActivity).getRootViewHeight(), languages)
        // Selection is reported through LanguageSelectionCallback, which is given 0 and this
        // fragment.
        sheet.settings = LanguageSelectionCallback(0, this)
        // Kept so the next call can dismiss it if it is still visible.
        languageSheet = sheet
        return sheet
    }
}

/** The sub-screens openSettings opens. */
private const val ACTION_CHANNEL_WARNING = 1
/**
 * These values are only compared in openSettings's when, so each must stay distinct.
 */
private const val SETTINGS_QR = 2
private const val ACTION_CHANNEL_CARD = 3
private const val ACTION_CHANNEL_FINANCE = 4
private const val ACTION_CHANNEL_NEWS = 5
private const val SETTINGS_MAP = 6
