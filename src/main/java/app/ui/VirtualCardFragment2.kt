/*
 * Runs the virtual transport card carousel screen. onCreateView inflates the layout and builds a
 * ViewPager2 over a VirtualCardAdapter. It wires the adapter callbacks, the page-change handler
 * and the LiveData observers of the activity-scoped VirtualCardViewModel, then picks the starting
 * page from the constructor arguments or the stored selection. updateCheckButton reads the stored
 * selected card id and that card's status, number and expiry from the view model, then
 * reconfigures the balance and warning buttons, the state icon and a warning panel whose
 * PanelState2 progress is kept in warningState. A separate NFC indicator keeps nfcState and swaps
 * five animated vector drawables through setNfcState, while onResume re-enables foreground
 * dispatch once NFC was found off.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.common2.DateConverter
import app.common2.DateFormats
import app.common2.DebugLog
import app.common2.FeatureFlags
import app.common2.Formatters
import app.common2.MifareHelper
import app.common2.MifareLog
import app.common2.SettingsStore as RegionSettings
import app.flow.ComponentHolder
import app.pager.PageChangeHandler
import app.pager.PageTransformerComposite
import app.ui.adapters.DialogClickListener
import app.ui.adapters.VirtualCardAdapter
import app.ui2.DialogDismissClickListener
import app.ui2.KeyboardLayoutListener
import app.ui2.SettingsStore
import app.ui2.TransportCardFragment
import app.common.CommonUtils
import app.ui.VirtualCardLambda as VirtualCardAdapterCallback
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import ru.cyvezo.transport.activity.SharedVirtualCardIssueViewModel
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import ru.cyvezo.transport.fragment.VirtualCardFragmentViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus

/**
 * Constructor arguments steer onCreateView and onViewCreated. embeddedInParent, hostedInTransport
 * and a non-empty preselectedCardId each call TransportCardFragment.refreshCard on
 * requireParentFragment() cast to TransportCardFragment, so the parent must be of that type when
 * any of them is set. scrollToLast jumps to the last page, and activateNumber selects the page
 * whose id is "activate_" plus that number.
 */
class VirtualCardFragment2(
    val embeddedInParent: Boolean = false,
    val hostedInTransport: Boolean = false,
    @JvmField
    val preselectedCardId: String? = null,
    val scrollToLast: Boolean = false,
    val activateNumber: String? = null
    ): InjectableSettingsFragment() {

    // ViewModels
    private val fragmentViewModel: VirtualCardFragmentViewModel by viewModels()
    /**
     * The getter is renamed on the JVM because the property would otherwise compile to
     * getCardInfoViewModel(), which clashes with the explicit function of that name declared
     * below.
     */
    @get:JvmName("cardInfoViewModelValue") val cardInfoViewModel: SharedCardInfoViewModel by activityViewModels()
    val favoriteCardsViewModel: FavoriteCardsViewModel by activityViewModels()
    /**
     * Activity-scoped, so it outlives this fragment's view; every observer in onCreateView reads
     * from it and the card status lookups in updateCheckButton go through it.
     */
    private val cardViewModel: VirtualCardViewModel by activityViewModels()
    private val issueViewModel: SharedVirtualCardIssueViewModel by activityViewModels()

    // UI components
    lateinit var virtualCardAdapter: VirtualCardAdapter
    /**
     * Filled in onCreateView with a single ScalePageTransformer and installed on cardScroller.
     */
    lateinit var compositePageTransformer: PageTransformerComposite
    /**
     * Replaced by a fresh instance in onViewCreated before each show, and only when the current
     * instance is not visible; it must be set before the callbacks read
     * mVirtualCardFirstBannerBottomSheetDialogFragment.
     */
    lateinit var firstBannerDialog: VirtualCardFirstBannerBottomSheetDialogFragment
    /**
     * Replaced by a fresh instance in openContinueDialog before each show, and only when the
     * current instance is not visible.
     */
    lateinit var continueBottomSheetDialog: VirtualCardContinueSheet


    // Animations and transitions
    var slideUpAnimation: Animation? = null
    /**
     * Kept so cancelWarningAnimations can cancel a slide-down that is still running.
     */
    private var slideDownAnimation: Animation? = null

    // State variables
    private var nfcSetupDone = true
    /**
     * Set when the NFC permission dialog is built; it lets a later onCreateView of the same
     * instance take the background-warning branch even if NFC is still not allowed.
     */
    private var nfcPermissionShown = false
    @JvmField
    var warningState = PanelState2.HIDE
    @JvmField
    var hasMultipleCards = true

    // Animation drawables
    lateinit var searchAnim: AnimatedVectorDrawableCompat
    lateinit var transitionAnim: AnimatedVectorDrawableCompat
    lateinit var readAnim: AnimatedVectorDrawableCompat
    lateinit var failAnim: AnimatedVectorDrawableCompat
    lateinit var successAnim: AnimatedVectorDrawableCompat

    // NFC state
    internal var nfcState = 0
    /**
     * These constants are compared against nfcState and the argument of setNfcState; the search
     * state 0 has no constant.
     */
    val stateSuccess = 3
    val stateReading = 2
    val stateTransition = 1
    @JvmField
    val stateOff = -1
    val stateFail = -2

    // UI elements
    lateinit var buttonWarning: Button
    @JvmField
    var warningMessageContainer: View? = null
    /**
     * Hidden whenever handleNoCardSelected runs.
     */
    lateinit var restoreDescriptionText: TextView
    lateinit var buttonBalance: Button
    /**
     * Built in onCreateView with the child fragment manager, the activity's dialog theme and the
     * virtual card view model.
     */
    lateinit var cardInfoAdapter: BottomSheetLauncher
    /**
     * The card carousel; its currentItem decides which adapter item updateCheckButton treats as
     * chosen.
     */
    lateinit var cardScroller: ViewPager2
    @JvmField
    var showRestoreState = false

    // Fragment manager
    lateinit var mFragmentManager: FragmentManager

    // Dialogs
    var nfcPermissionDialog: ComponentHolder? = null
    var backgroundDialog: ComponentHolder? = null
    var pendingDialog: ComponentHolder? = null

    // Layout
    lateinit var logoView: View
    /**
     * The root view and the listener are both kept so onDestroyView can unregister exactly the
     * instance added in onCreateView.
     */
    private var keyboardLayoutRoot: View? = null
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // Content
    lateinit var warningMessageText: TextView
    var contentHolder: PersonalDetailsSheet? = null
    lateinit var cardStateDescription: TextView
    lateinit var cardStateWarningDescription: TextView
    lateinit var tabLayout: TabLayout

    // NFC UI elements
    lateinit var searchImage: ImageView
    lateinit var transitionImage: ImageView
    lateinit var readImage: ImageView
    lateinit var failImage: ImageView
    lateinit var successImage: ImageView
    /**
     * A static image shown only in the NFC off state.
     */
    lateinit var offImage: ImageView
    /**
     * The card-state icon shown beside the warning title; the handlers below set its drawable by
     * card status.
     */
    lateinit var staticStateLogo: ImageView

    companion object {
        const val DEFAULT_VALUE = 0

        /** Возвращает индекс последней принятой выбранной карты или 0 */
        fun findSelectedCardIndex(): Int {
            // Example: with a stored set of "a|b|c" and a stored selection of "b", the result is
            // 1. A selection of "x", an empty selection, a missing set or any exception gives 0.
            // The result is used directly as a ViewPager page index.
            return try {
                val selectedCardId = SettingsStore.getString(
                    SettingsKeys.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region),
                    "virtual-card-selected",
                    ""
                )

                // A missing set gives an empty list. A stored empty string splits into [""], which
                // still yields 0 for an empty selection.
                val validIds: List<String?> = SettingsStore.getString(
                    SettingsKeys.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region),
                    "virtual-card-user-set",
                    null
                )?.split("|") ?: emptyList()

                // Находим индекс выбранного id в списке валидных, иначе возвращаем 0
                val index = validIds.indexOf(selectedCardId)
                // indexOf returns -1 when the id is absent, and that case falls back to the first
                // page.
                if (index >= 0) index else 0
            } catch (e: Exception) {
                0
            }
        }
    }

    fun getSharedCardInfoViewModel(): SharedCardInfoViewModel {
        return cardInfoViewModel
    }

    fun getSharedIssueViewModel(): SharedVirtualCardIssueViewModel {
        return issueViewModel
    }

    fun getVirtualCardViewModel(): VirtualCardViewModel {
        return cardViewModel
    }

    /** The shared models under the names the carousel's listeners and observers use. */
    @get:JvmName("virtualCardViewModelValue")
    val virtualCardViewModel: VirtualCardViewModel
        get() = cardViewModel

    @get:JvmName("sharedIssueViewModelValue")
    val sharedIssueViewModel: SharedVirtualCardIssueViewModel
        get() = issueViewModel

    /**
     * Because this function exists, the cardInfoViewModel property needs its JvmName getter to
     * avoid a platform declaration clash.
     */
    fun getCardInfoViewModel(): SharedCardInfoViewModel = cardInfoViewModel

    /**
     * Updates UI based on card status
     */
    /** Leaves the carousel for the app's default tab (a card that cannot pay has nothing to top up here). */
    fun requestMainNavigation() {
        (activity as? NewMainActivity)?.selectDefaultTab()
    }

    /** The first-card banner sheet under the name the carousel callbacks (VirtualCardLambda) use. */
    var mVirtualCardFirstBannerBottomSheetDialogFragment: VirtualCardFirstBannerBottomSheetDialogFragment
        get() = firstBannerDialog
        set(value) {
            // Writes the lateinit field, so reading the property before onCreateView or this
            // setter throws UninitializedPropertyAccessException.
            firstBannerDialog = value
        }

    /** The card sheets launcher under the name the carousel callbacks use. */
    val mVirtualCardBottomSheetDialogViewer: BottomSheetLauncher
        get() = cardInfoAdapter

    /** The restore hint under the button, under the name the carousel callbacks use. */
    val buttonRestoreDescription: TextView
        get() = restoreDescriptionText

    /** Switches the controls to the activation state of a card awaiting activation, or back. */
    fun updateActivationState(cardForActivate: Boolean) = updateCheckButton(cardForActivate)

    /**
     * The flag is true when the current page id starts with "activate_". Any raised warning is
     * collapsed without animation first, so each branch starts from a known panel state before
     * deciding whether to raise it again.
     */
    fun updateCheckButton(cardForActivate: Boolean) {
        DebugLog.logDebug("VIR_POS", "updateCheckButton start", false)

        // If the panel was SLIDEUP, this hides it and sets HIDE, and the slideWarningDown call
        // then does nothing. If the panel was SHOW or SLIDEDOWN, slideWarningDown plays the
        // slide-down again.
        cancelWarningAnimations()
        slideWarningDown(false)

        if (cardForActivate) {
            handleCardForActivation()
        } else {
            handleRegularCard()
        }
    }

    /**
     * Handles UI for card that needs activation
     */
    private fun handleCardForActivation() {
        DebugLog.logDebug("VIR_POS", "card for activate", false)

        // Both buttons get the activation label and warning background; the balance button ends
        // INVISIBLE and the warning button carries the action.
        buttonBalance.visibility = View.VISIBLE
        buttonBalance.text = getString(R.string.virtualCardActivationButton)
        buttonBalance.setBackgroundResource(R.drawable.bg_warning_button)
        buttonWarning.text = getString(R.string.virtualCardActivationButton)
        buttonWarning.setBackgroundResource(R.drawable.bg_warning_button)
        buttonBalance.visibility = View.INVISIBLE
        buttonWarning.visibility = View.VISIBLE
        logoView.visibility = View.INVISIBLE
        cardStateDescription.visibility = View.INVISIBLE
        warningMessageText.text = getString(R.string.virtualCardWarningActivation)
        staticStateLogo.setImageResource(R.drawable.ic_virtcard_listcardblocked)
        staticStateLogo.visibility = View.VISIBLE
        cardStateWarningDescription.visibility = View.VISIBLE
        cardStateWarningDescription.text = getString(R.string.virtCardTitleActivation)

        DebugLog.logDebug("VIRTUAL_WARNING_UP", "6", false)
        // Acts only from HIDE or SLIDEDOWN, which the collapse at the start of updateCheckButton
        // normally leaves, so the panel appears 100 ms later.
        slideWarningUp()
        // Without network access, both buttons are hidden right away.
        if (!App.isNetworkAllowed) {
            buttonBalance.visibility = View.INVISIBLE
            buttonWarning.visibility = View.GONE
            return
        }
    }

    /**
     * Handles UI for regular card based on its status
     */
    private fun handleRegularCard() {
        DebugLog.logDebug("VIR_POS", "card not for activate", false)

        // The empty-string default stands for no selection, which the next check routes to
        // handleNoCardSelected.
        val selectedCardId =
            SettingsStore.getString(
                SettingsKeys.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region),
                "virtual-card-selected",
                ""
            )!!

        if (selectedCardId.isEmpty()) {
            handleNoCardSelected()
            return
        }

        DebugLog.logDebug("VIR_POS", "vid ok", false)

        // The status is an integer code; 200 together with a non-empty number takes the
        // issued-card path below, and every other combination goes to handleCardWithOtherStatus.
        val cardStatus = getVirtualCardViewModel().getCardStatus(selectedCardId)
        val cardNumber = getVirtualCardViewModel().cardItemsLive.value
            ?.get(selectedCardId)?.number

        DebugLog.logDebug("VIR_POS", "$selectedCardId | Status = $cardStatus | Number = $cardNumber", false)

        when {
            // Example: status 200 with number "1234" takes this branch. Status 200 with an empty
            // number falls to else and, having no case of its own there, gets the status-required
            // texts.
            cardStatus == 200 && !cardNumber.isNullOrEmpty() -> {
                DebugLog.logDebug("STATE", "0", false)
                buttonBalance.visibility = View.VISIBLE

                // A failing pending check counts as no pending request.
                val pendingVid = try {
                    App.hasPendingVid(selectedCardId)
                } catch (e: Exception) {
                    false
                }
                // An outdated status or a pending request asks for a status update before any
                // expiry or balance state is shown.
                if (getVirtualCardViewModel().isStatusOutdated(selectedCardId) || pendingVid) {
                    handleOutdatedStatus()
                } else {
                    DebugLog.logDebug("STATE", "2", false)
                    // EXPIRED shows the extend action; any other expiry status is sorted further
                    // in handleLimitedExpiryCard.
                    if (getVirtualCardViewModel().getExpDateStatus(selectedCardId) == VirtualCardExpDateStatus.EXPIRED) {
                        handleExpiredCard(selectedCardId)
                    } else {
                        handleLimitedExpiryCard(selectedCardId)
                    }
                }
            }
            else -> {
                handleCardWithOtherStatus(selectedCardId, cardStatus)
            }
        }

        // Applied after every branch of the when, so offline mode always ends with the balance
        // button invisible and the warning button gone.
        if (!App.isNetworkAllowed) {
            buttonBalance.visibility = View.INVISIBLE
            buttonWarning.visibility = View.GONE
        }
    }

    /**
     * Handles UI when no card is selected
     */
    private fun handleNoCardSelected() {
        // Clears every card-specific control; only restore mode puts anything back.
        DebugLog.logDebug("VIR_POS", "vid null or empty", false)

        slideWarningDown(false)
        buttonBalance.visibility = View.INVISIBLE
        logoView.visibility = View.INVISIBLE
        staticStateLogo.visibility = View.INVISIBLE
        cardStateWarningDescription.visibility = View.INVISIBLE
        cardStateDescription.visibility = View.INVISIBLE
        restoreDescriptionText.visibility = View.GONE

        if (showRestoreState) {
            warningMessageContainer?.visibility = View.GONE
            warningState = PanelState2.HIDE
            buttonBalance.setBackgroundResource(R.drawable.bg_button)
            buttonBalance.text = getString(R.string.virtualCardRestoreButton)
            buttonWarning.setBackgroundResource(R.drawable.bg_button)
            buttonWarning.text = getString(R.string.virtualCardRestoreButton)
            // The restore action is offered only when the network is allowed, although the
            // explanatory text and panel still appear.
            buttonWarning.visibility = if (App.isNetworkAllowed) View.VISIBLE else View.GONE
            warningMessageText.text = getString(R.string.virtualCardRestoreButtonDescription)
            DebugLog.logDebug("VIRTUAL_WARNING_UP", "2", false)
            slideWarningUp()
        }
    }

    /**
     * Handles UI for card with outdated status
     */
    private fun handleOutdatedStatus() {
        // Both buttons get the balance label but stay hidden; only the panel text and title change
        // with network availability.
        DebugLog.logDebug("STATE", "1", false)

        buttonBalance.text = getString(R.string.cardNumberBalanceButtonText)
        buttonBalance.setBackgroundResource(R.drawable.bg_button)
        buttonWarning.text = getString(R.string.cardNumberBalanceButtonText)
        buttonWarning.setBackgroundResource(R.drawable.bg_button)
        buttonBalance.visibility = View.INVISIBLE
        buttonWarning.visibility = View.GONE
        logoView.visibility = View.INVISIBLE
        cardStateDescription.visibility = View.INVISIBLE
        warningMessageText.text = getString(
            if (App.isNetworkAllowed)
                R.string.virtualCardWarningStatusRequired
            else
                R.string.virtualCardWarningOnlineStatusRequired
        )
        staticStateLogo.setImageResource(R.drawable.ic_virtcard_listcard_expectation)
        staticStateLogo.visibility = View.VISIBLE
        cardStateWarningDescription.visibility = View.VISIBLE
        cardStateWarningDescription.text = getString(
            if (App.isNetworkAllowed)
                R.string.virtCardTitleUpdateNow
            else
                R.string.virtCardTitleOnlineUpdateRequired
        )

        DebugLog.logDebug("VIRTUAL_WARNING_UP", "5", false)
        slideWarningUp()
    }

    /**
     * Handles UI for expired card
     */
    private fun handleExpiredCard(selectedCardId: String) {
        // The extend label and warning background go on both buttons, and the warning button is
        // the visible one.
        buttonBalance.text = getString(R.string.virtualCardExtendButton)
        buttonBalance.setBackgroundResource(R.drawable.bg_warning_button)
        buttonWarning.text = getString(R.string.virtualCardExtendButton)
        buttonWarning.setBackgroundResource(R.drawable.bg_warning_button)
        buttonBalance.visibility = View.INVISIBLE
        buttonWarning.visibility = View.VISIBLE
        logoView.visibility = View.INVISIBLE
        cardStateDescription.visibility = View.INVISIBLE

        // The expiry is converted from the server's full date format to the app's day format and
        // inserted into the message; if conversion or formatting throws, the icon and title are
        // left as they were and a SHOW panel is collapsed.
        try {
            warningMessageText.text = getString(R.string.virtualCardWarningExpired).format(
                DateConverter.convert(
                    getVirtualCardViewModel().getCardExpiry(selectedCardId),
                    DateFormats.getServerFull(),
                    DateFormats.getAppUpToDay()
                )
            )
            staticStateLogo.setImageResource(R.drawable.ic_virtcard_listcardblocked)
            staticStateLogo.visibility = View.VISIBLE
            cardStateWarningDescription.visibility = View.VISIBLE
            cardStateWarningDescription.text = getString(R.string.virtCardTitleExpiry)

            DebugLog.logDebug("VIRTUAL_WARNING_UP", "6", false)
            slideWarningUp()
        } catch (e: Exception) {
            if (warningState == PanelState2.SHOW) {
                slideWarningDown(animate = false)
            }
        }
    }

    /**
     * Handles UI for card with expiring date soon
     */
    private fun handleLimitedExpiryCard(selectedCardId: String) {
        // Resets both buttons to the balance label and default background, and shows the normal
        // logo and state description.
        buttonBalance.text = getString(R.string.cardNumberBalanceButtonText)
        buttonBalance.setBackgroundResource(R.drawable.bg_button)
        buttonWarning.text = getString(R.string.cardNumberBalanceButtonText)
        buttonWarning.setBackgroundResource(R.drawable.bg_button)
        logoView.visibility = View.VISIBLE
        cardStateDescription.visibility = View.VISIBLE
        staticStateLogo.visibility = View.INVISIBLE
        cardStateWarningDescription.visibility = View.INVISIBLE

        // LIMITED raises the panel with the formatted expiry date and offers the action through
        // the warning button. Any other expiry status leaves the normal view and collapses a SHOW
        // panel without animation.
        if (getVirtualCardViewModel().getExpDateStatus(selectedCardId) == VirtualCardExpDateStatus.LIMITED) {
            buttonBalance.visibility = View.INVISIBLE
            buttonWarning.visibility = View.VISIBLE
            warningMessageText.text = getString(R.string.virtualCardWarningExpire).format(
                DateConverter.convert(
                    getVirtualCardViewModel().getCardExpiry(selectedCardId),
                    DateFormats.getServerFull(),
                    DateFormats.getAppUpToDay()
                )
            )

            DebugLog.logDebug("VIRTUAL_WARNING_UP", "7", false)
            slideWarningUp()
        } else {
            if (warningState == PanelState2.SHOW) {
                slideWarningDown(animate = false)
            }
        }
    }

    /**
     * Handles UI for card with other statuses
     */
    private fun handleCardWithOtherStatus(selectedCardId: String, cardStatus: Int) {
        // Status codes map to texts and icons. -1 and 0 mean waiting for payment, or extending
        // when a number exists. 1 and 2 mean issuing without a number, or extending with one. -2
        // and 3 show the frozen text with the restore price, and any other code asks for a status
        // update.
        buttonBalance.visibility = View.INVISIBLE
        buttonBalance.setBackgroundResource(R.drawable.bg_warning_button)
        logoView.visibility = View.INVISIBLE
        cardStateDescription.visibility = View.INVISIBLE

        val warningText = when (cardStatus) {
            -1, 0 -> {
                // A number already present means the card exists, so the text speaks of an
                // extension in progress rather than awaiting payment.
                if (getVirtualCardViewModel().cardItemsLive.value?.get(selectedCardId)?.number?.isNotEmpty() == true) {
                    getString(R.string.virtualCardWarningExtendProcess)
                } else {
                    getString(R.string.virtualCardWarningWaitPayment)
                }
            }
            1, 2 -> {
                val number = getVirtualCardViewModel().cardItemsLive.value
                    ?.get(selectedCardId)?.number

                if (number.isNullOrEmpty()) {
                    getString(R.string.virtualCardWarningIssurProcessing)
                } else {
                    val balance = getVirtualCardViewModel().statusMapLive.value?.get(selectedCardId)
                    // An extend price of zero or less for the card's entry in statusMapLive
                    // selects the free-extension text. A missing entry falls to the paid text.
                    if (balance != null && getVirtualCardViewModel().getExtendPrice(balance) <= 0) {
                        getString(R.string.virtualCardWarningExtendFreeProcess)
                    } else {
                        getString(R.string.virtualCardWarningExtendProcess)
                    }
                }
            }
            -2, 3 -> {
                // Needs the fragment attached to an activity, since requireActivity() throws
                // otherwise.
                getString(R.string.virtualCardWarningFroze).format(
                    Formatters.formatPrice(
                        requireActivity(),
                        FeatureFlags.getCardIssueRestoreValue()
                    )
                )
            }
            else -> getString(when {
                App.isNetworkAllowed -> R.string.virtualCardWarningStatusRequired
                else -> R.string.virtualCardWarningOnlineStatusRequired
            })
        }

        warningMessageText.text = warningText

        // Example: status -1 is not listed, so it gets the expectation icon through else, while -2
        // and 3 get the refresh icon.
        staticStateLogo.setImageResource(
            when (cardStatus) {
                0, 1, 2 -> R.drawable.ic_virtcard_listcard_expectation
                -2, 3 -> R.drawable.ic_virtcard_listcard_refresh
                else -> R.drawable.ic_virtcard_listcard_expectation
            }
        )
        staticStateLogo.visibility = View.VISIBLE
        cardStateWarningDescription.visibility = View.VISIBLE

        // The title follows the same status grouping as the message above, using the same number
        // and extend-price checks for 1 and 2.
        cardStateWarningDescription.text = when (cardStatus) {
            -1, 0 -> getString(R.string.virtCardTitlePayWaiting)
            1, 2 -> {
                val number = getVirtualCardViewModel().cardItemsLive.value
                    ?.get(selectedCardId)?.number

                if (number.isNullOrEmpty()) {
                    getString(R.string.virtCardTitleIssueCard)
                } else {
                    val balance = getVirtualCardViewModel().statusMapLive.value?.get(selectedCardId)
                    if (balance != null && getVirtualCardViewModel().getExtendPrice(balance) <= 0) {
                        getString(R.string.virtCardTitleExtendProcess)
                    } else {
                        getString(R.string.virtCardTitlePayWaiting)
                    }
                }
            }
            -2, 3 -> getString(R.string.virtCardTitleRenewCard)
            else -> getString(when {
                App.isNetworkAllowed -> R.string.virtCardTitleUpdateNow
                else -> R.string.virtCardTitleOnlineUpdateRequired
            })
        }

        DebugLog.logDebug("VIRTUAL_WARNING_UP", "8", false)
        // Raised for every status this method handles.
        slideWarningUp()
    }

    /**
     * Slides warning panel down with animation
     */
    fun slideWarningDown(animate: Boolean) {
        // Does nothing when the panel is already HIDE. The flag only chooses the warning button's
        // visibility after the panel is hidden: VISIBLE when true, INVISIBLE when false.
        if (warningState != PanelState2.HIDE) {
            cancelWarningAnimations()

            warningState = PanelState2.SLIDEDOWN
            // The 150 ms slide-down is stored so cancelWarningAnimations can stop it.
            slideDownAnimation = AnimationUtils
                .loadAnimation(requireContext(), R.anim.warning_anim_slide_in_down)
                .apply { duration = 150L }

            warningMessageContainer?.startAnimation(slideDownAnimation)
            // The button disappears immediately, while the panel itself is hidden by the delayed
            // step.
            buttonWarning.visibility = View.GONE

            // After 100 ms on the main thread, the panel becomes GONE and the state becomes HIDE.
            Handler(Looper.getMainLooper()).postDelayed({
                warningMessageContainer?.visibility = View.GONE
                warningState = PanelState2.HIDE
                buttonWarning.visibility = if (animate) View.VISIBLE else View.INVISIBLE
            }, 100)
        }
    }

    /**
     * Shows warning panel with animation
     */
    fun slideWarningUp() {
        // Does nothing from SLIDEUP or SHOW. From HIDE or SLIDEDOWN, the panel, the SLIDEUP state
        // and the warning button are applied 100 ms later on the main thread.
        if (warningState == PanelState2.HIDE || warningState == PanelState2.SLIDEDOWN) {
            Handler(Looper.getMainLooper()).postDelayed({
                warningMessageContainer?.visibility = View.VISIBLE
                warningState = PanelState2.SLIDEUP
                buttonWarning.visibility = View.VISIBLE
            }, 100)
        }
    }

    /**
     * Resumes NFC search animation
     */
    fun resumeNfcSearch()
    {
        // Leaves the screen as it is while the reading loop still runs, so a read in progress is
        // not covered by the search animation.
        if (!readAnim.isRunning) {

            searchImage.setVisibility(View.VISIBLE)
            transitionImage.setVisibility(View.INVISIBLE)
            readImage.setVisibility(View.INVISIBLE)
            successImage.setVisibility(View.INVISIBLE)
            failImage.setVisibility(View.INVISIBLE)
            offImage.setVisibility(View.INVISIBLE)

            searchAnim.start()
        }
    }

    /**
     * Starts NFC search animation
     */
    fun startNfcSearch()
    {
        // Unlike resumeNfcSearch, this always restarts the search loop, whatever animation is
        // running.
        CommonUtils.postThumbnailUpdate(this, 18, searchImage)
        searchImage.setVisibility(View.VISIBLE)
        searchAnim.start()
        transitionImage.setVisibility(View.INVISIBLE)
        readImage.setVisibility(View.INVISIBLE)
        successImage.setVisibility(View.INVISIBLE)
        failImage.setVisibility(View.INVISIBLE)
        offImage.setVisibility(View.INVISIBLE)
    }

    /**
     * Shows a dialog for virtual card activation confirmation
     */
    fun showActivationDialog( cardNumber: String )
    {
        // Confirming passes the card number to DialogClickListener, and cancelling goes to
        // DialogDismissClickListener. The dialog can be cancelled by the user.
        ComponentHolder(requireContext(), 15).apply {
            setCancelable2(true)
            setMessage(getString(R.string.virtualCardActivationDialogMessage))
            setConfirmButton(getString(R.string.favoriteCardDeleteDialogPositive), DialogClickListener(this@VirtualCardFragment2, cardNumber, this, 8), null)
            setCancelButton(getString(R.string.favoriteCardDeleteDialogNegative), DialogDismissClickListener(this, 12), null)
            show2()
        }
    }

    // Lifecycle methods
    override fun onAttach( context: Context ) { super.onAttach( context ) }

    /**
     * The order matters: views and drawables are bound before the adapter is attached, and the
     * adapter has its items before the start page is chosen. updateCheckButton runs only after the
     * buttons are found. Observers use viewLifecycleOwner, so they are removed with the view.
     */
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View
    {
        super.onCreateView( inflater, container, savedInstanceState )
        // The view model is activity-scoped and keeps isUpdating across views, so it is reset for
        // each new view.
        getVirtualCardViewModel().isUpdating = false
        val root = inflater.inflate( R.layout.fragment_virtual_card, container, false )

        root.findViewById<View>( R.id.hideWarningArea ).setOnClickListener( VirtualCardClickListener( this, 0 ) )

        warningMessageContainer = root.findViewById( R.id.warningMessageContainer )
        warningMessageText = root.findViewById( R.id.warningMessageText )
        // Built with the current value of transactionsLive, which can be null before the first
        // load.
        virtualCardAdapter = VirtualCardAdapter( requireContext(), false, getVirtualCardViewModel().transactionsLive.value, false )

        // Initialize animation views
        searchImage = root.findViewById( R.id.animSearch )
        transitionImage = root.findViewById( R.id.animTransition )
        readImage = root.findViewById( R.id.animReading )
        successImage = root.findViewById( R.id.animSuccess )
        failImage = root.findViewById( R.id.animFail )
        offImage = root.findViewById( R.id.animNfcOff )
        staticStateLogo = root.findViewById( R.id.staticStateLogo )
        cardStateDescription = root.findViewById( R.id.cardActionState )
        cardStateWarningDescription = root.findViewById( R.id.cardActionWarningState )

        // Initialize fragment manager and dialog
        mFragmentManager = childFragmentManager
        // Casts the activity to NewMainActivity three times here, so the fragment works only
        // inside that activity.
        cardInfoAdapter = BottomSheetLauncher( childFragmentManager, (activity as NewMainActivity).getDialogTheme(), getVirtualCardViewModel(), requireContext() )
        firstBannerDialog = VirtualCardFirstBannerBottomSheetDialogFragment((activity as NewMainActivity).getDialogTheme())
        continueBottomSheetDialog = VirtualCardContinueSheet((activity as NewMainActivity).getDialogTheme())

        // Load animation drawables
        searchAnim = AnimatedVectorDrawableCompat.create( requireActivity(), R.drawable.anim_vcard_search_loop3 )!!
        transitionAnim = AnimatedVectorDrawableCompat.create( requireActivity(), R.drawable.anim_vcard_transition3 )!!
        readAnim = AnimatedVectorDrawableCompat.create( requireActivity(), R.drawable.anim_vcard_reading_loop3 )!!
        successAnim = AnimatedVectorDrawableCompat.create( requireActivity(), R.drawable.anim_vcard_reading_ok3 )!!
        failAnim = AnimatedVectorDrawableCompat.create( requireActivity(), R.drawable.anim_vcard_reading_fail3 )!!

        // Set animations to images
        searchImage.setImageDrawable(searchAnim)
        readImage.setImageDrawable(readAnim)
        transitionImage.setImageDrawable(transitionAnim)
        successImage.setImageDrawable(successAnim)
        failImage.setImageDrawable(failAnim)

        // Hide all animations initially
        searchImage.visibility = View.INVISIBLE
        transitionImage.visibility = View.INVISIBLE
        readImage.visibility = View.INVISIBLE
        successImage.visibility = View.INVISIBLE
        failImage.visibility = View.INVISIBLE
        offImage.visibility = View.INVISIBLE

        // Register animation callbacks
        searchAnim.registerAnimationCallback( NfcAnimationCallback( this, 0 ) )
        transitionAnim.registerAnimationCallback( NfcAnimationCallback( this, 1 ) )
        readAnim.registerAnimationCallback( NfcAnimationCallback( this, 2 ) )
        successAnim.registerAnimationCallback( NfcAnimationCallback( this, 3 ) )
        failAnim.registerAnimationCallback( NfcAnimationCallback( this, 4 ) )

        // Setup observers
        getVirtualCardViewModel().progressLive.observe( viewLifecycleOwner, VirtualCardObserver2(this, 8) )

        // Initialize UI components
        tabLayout = root.findViewById( R.id.cardsDots )
        logoView = root.findViewById( R.id.nfcLogo )

        // Setup card scroller (ViewPager2)
        cardScroller = root.findViewById( R.id.cardsScroller )
        // Disabling clipping and keeping three pages offscreen lets neighbouring cards stay
        // rendered beside the current one, where the scale transformer can display them.
        cardScroller.clipToPadding = false
        cardScroller.clipChildren = false
        cardScroller.offscreenPageLimit = 3
        compositePageTransformer = PageTransformerComposite()

        compositePageTransformer.transformers.add( ScalePageTransformer( 3 ) )

        cardScroller.setPageTransformer( compositePageTransformer )
        cardScroller.setAdapter( virtualCardAdapter )
        cardScroller.isUserInputEnabled = true
        // ViewPager2's first child is its internal RecyclerView; its overscroll glow is turned
        // off, and any failure is ignored.
        try {
            (cardScroller.getChildAt( 0 ) as? RecyclerView)?.setOverScrollMode( View.OVER_SCROLL_NEVER )
        } catch (e: Exception) {
            // ignore
        }
        cardScroller.registerOnPageChangeCallback( PageChangeHandler( this, 4 ) )

        // Setup adapter callbacks
        virtualCardAdapter.onNewCardClick = VirtualCardAdapterCallback( this, 0 )
        virtualCardAdapter.onActivateClick = VirtualCardAdapterCallback( this, 1 )
        virtualCardAdapter.onEditClick = VirtualCardAdapterCallback( this, 2 )
        virtualCardAdapter.onDetailsClick = VirtualCardAdapterCallback( this, 3 )
        virtualCardAdapter.onRefresh = VirtualCardAdapterCallback( this, 4 )
        virtualCardAdapter.registerAdapterDataObserver( EmptyAdapterObserver() )
        virtualCardAdapter.onItemsChanged = VirtualCardAdapterCallback( this, 5 )

        // Observe ViewModel LiveData
        getVirtualCardViewModel().cardMapLive.observe( viewLifecycleOwner, VirtualCardObserver2( this, 12 ) )
        getVirtualCardViewModel().issuePricesLive.observe( viewLifecycleOwner, VirtualCardObserver2( this, 13 ) )
        getVirtualCardViewModel().extendPricesLive.observe( viewLifecycleOwner, VirtualCardObserver2( this, 14 ) )

        getVirtualCardViewModel().profilesLive.observe( viewLifecycleOwner, VirtualCardObserver2( this, 15 ) )

        FeatureFlags.isCardModeTwoEnabled()

        getVirtualCardViewModel().isErrorLive.observe( viewLifecycleOwner, VirtualCardObserver2( this, 18 ) )
        tabLayout = root.findViewById( R.id.cardsDots )

        // A start page is chosen only when there is more than one page. Example: with 4 pages and
        // scrollToLast, page 3 is chosen. With activateNumber "777", the page "activate_777" is
        // chosen if present, otherwise the stored selection.
        if ( virtualCardAdapter.getItemCount() > 1 ) {
            hasMultipleCards = true
            val targetIndex = when {
                scrollToLast -> cardScroller.getAdapter()!!.getItemCount() - 1
                activateNumber.isNullOrEmpty().not() -> {
                    val adapter = cardScroller.adapter!! as VirtualCardAdapter
                    val idx = adapter.itemList.indexOf("activate_$activateNumber")
                    if (idx >= 0) idx else findSelectedCardIndex()
                }
                else -> findSelectedCardIndex()
            }
            cardScroller.setCurrentItem(targetIndex, false)
        }

        // The page dots appear only for more than one page; the mediator keeps the tabs and the
        // pager in step.
        tabLayout.visibility = if ( virtualCardAdapter.getItemCount() > 1 ) View.VISIBLE else View.GONE
        TabLayoutMediator( tabLayout, cardScroller, VirtualCardObserver2( this, 0 ) ).attach()

        // Setup UI elements
        restoreDescriptionText = root.findViewById( R.id.buttonRestoreDescription )
        buttonBalance = root.findViewById( R.id.buttonCardBalance )
        buttonWarning = root.findViewById( R.id.buttonCardWarningAction )
        // These two controls are never used on this screen.
        root.findViewById<Button>(R.id.buttonCardAction).visibility = View.GONE
        root.findViewById<TextView>(R.id.virtualCardElement).visibility = View.GONE

        buttonBalance.setOnClickListener( VirtualCardClickListener( this, 1 ) )
        buttonWarning.setOnClickListener( VirtualCardClickListener( this , 2 ) )

        // Setup observers for card data
        getVirtualCardViewModel().cardsLive.observe(viewLifecycleOwner, VirtualCardObserver2(this, 1))
        getVirtualCardViewModel().dialogLive.observe(viewLifecycleOwner, VirtualCardObserver2(this, 2))
        getVirtualCardViewModel().actionLive.observe(viewLifecycleOwner, VirtualCardObserver2(this, 3))
        getVirtualCardViewModel().listLive.observe(viewLifecycleOwner, VirtualCardObserver2(this, 4))
        getVirtualCardViewModel().hasCardLive.observe(viewLifecycleOwner, VirtualCardObserver2(this, 5))
        getVirtualCardViewModel().eventLive.observe(viewLifecycleOwner, VirtualCardObserver2(this, 6))
        getVirtualCardViewModel().messageLive.observe(viewLifecycleOwner, VirtualCardObserver2(this, 7))
        getVirtualCardViewModel().errorLive.observe(viewLifecycleOwner, VirtualCardObserver2(this, 9))


        getVirtualCardViewModel().toastLive.observe(viewLifecycleOwner, VirtualCardObserver2(this, 10))

        // Profiles are reloaded now and once more from a zero-delay post, which runs on the main
        // thread after onCreateView has returned.
        getVirtualCardViewModel().reloadProfiles( 0 )

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            Runnable {
                getVirtualCardViewModel().reloadProfiles(0)
            },
            0
        )

        // Handle NFC state
        if ( MifareLog.logger.isNfcEnabled() && SettingsStore.isNfcAllowed() ) {
            startNfcSearch()
        } else {
            showNfcOff()
        }

        // Initialize UI visibility
        logoView.visibility = View.INVISIBLE
        staticStateLogo.visibility = View.INVISIBLE
        cardStateDescription.visibility = View.INVISIBLE

        // Evaluates the page selected above, so the start page decides whether the activation
        // controls appear first.
        updateCheckButton(
            virtualCardAdapter.getItem( cardScroller.currentItem ).startsWith( "activate_" )
        )

        // Enable options menu
        setHasOptionsMenu( true )

        // Refresh parent card info if needed
        if ( embeddedInParent ) {
            // Embedded mode refreshes the parent card screen and also loads the card menu.
            TransportCardFragment.refreshCard( requireParentFragment() as TransportCardFragment )
            getVirtualCardViewModel().loadCardMenu()
        }
        // A fragment hosted in the transport screen only refreshes the parent and never shows the
        // permission or background dialogs.
        if (hostedInTransport) {
            TransportCardFragment.refreshCard( requireParentFragment() as TransportCardFragment )
        } else {
            // Handle permissions and dialogs
            if (!embeddedInParent && getVirtualCardViewModel().hasUserCards()) {
                // With NFC allowed, or with the permission dialog already shown by this instance,
                // the background-work reminder is considered. Otherwise the NFC permission dialog
                // is shown.
                if (SettingsStore.isNfcAllowed() || nfcPermissionShown) {
                    // Check background worker settings every 30 days
                    if (!getVirtualCardViewModel().getShouldShowBackgroundWarning()) {
                        val currentTime = System.currentTimeMillis()
                        val lastWarningTime = SettingsStore.getLong("settings", "virtual-card-last-background-warning")
                        // Example: a reminder stored 31 days ago gives a diff of about
                        // 2,678,400,000 ms, which exceeds 2,592,000,000 ms, so the dialog opens.
                        // Because of abs, a stored time in the future also counts by its distance.
                        val diff = abs(currentTime - lastWarningTime)
                        val days30 = TimeUnit.DAYS.toMillis(30)

                        if (diff > days30) {
                            // The time is saved and the counters are reset before showing, so the
                            // reminder is not repeated within the next 30 days even if the dialog
                            // is left unanswered.
                            SettingsStore.putLong(System.currentTimeMillis(), "settings", "virtual-card-last-background-warning")
                            SettingsStore.putInt(0, "settings", "virtual-card-background-warning-required-counter")
                            SettingsStore.putBoolean("settings", "virtual-card-background-warning-required", false)
                            SettingsStore.putLong(System.currentTimeMillis(), "settings", "virtual-card-last-background-check")

                            // The dialog cannot be cancelled, so one of its two buttons must close
                            // it; it is kept in backgroundDialog for dismissDialogs.
                            backgroundDialog = ComponentHolder(requireContext(), 15).apply {
                                setCancelable2(false)
                                setMessage(getString(R.string.virtualCardBackgroundWorkControlDialogMessage))
                                setConfirmButton(getString(R.string.virtualCardHCESettingsDialogPositive), VirtualCardClickListener(this@VirtualCardFragment2, 3), null)
                                setCancelButton(getString(R.string.virtualCardHCESettingsDialogNegative), VirtualCardClickListener(this@VirtualCardFragment2, 4), null)
                                show2()
                            }
                        }
                    }
                } else {
                    // The dialog cannot be cancelled, and nfcPermissionShown is set before it is
                    // shown, so a recreated view of this instance goes on to the background check
                    // instead.
                    nfcPermissionDialog = ComponentHolder(requireContext(), 15).apply {
                        setCancelable2(false)
                        setMessage(getString(R.string.virtualCardNFCPermissionDialogMessage))
                        setConfirmButton(getString(R.string.virtualCardNFCPermissionsDialogPositive), VirtualCardClickListener(this@VirtualCardFragment2, 5), null)
                        setCancelButton(getString(R.string.virtualCardNFCPermissionDialogNegative), VirtualCardClickListener(this@VirtualCardFragment2, 6), null)
                        nfcPermissionShown = true
                        show2()
                    }
                }
            }
        }

        getVirtualCardViewModel().historyLive.observe( viewLifecycleOwner, VirtualCardObserver2( this, 11 ) )

        // A preselected card also requires the parent to be a TransportCardFragment; after the
        // parent refresh, the view model is asked to refresh that card.
        if (preselectedCardId?.isNotEmpty() == true) {
            TransportCardFragment.refreshCard( requireParentFragment() as TransportCardFragment )

            getVirtualCardViewModel().refreshCardByNumber( preselectedCardId )
        }

        // A new KeyboardLayoutListener is added on every onCreateView and removed in onDestroyView.
        keyboardLayoutRoot = root.findViewById<View>(R.id.root)
        keyboardLayoutListener = KeyboardLayoutListener( this, 7 )
        keyboardLayoutRoot?.viewTreeObserver?.addOnGlobalLayoutListener( keyboardLayoutListener )
        return root
    }

    override fun onDestroyView()
    {
        // The same instance is removed from the root's tree observer and from the window decor
        // view's tree observer.
        keyboardLayoutListener?.let {
            keyboardLayoutRoot?.viewTreeObserver?.removeOnGlobalLayoutListener( it )
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener( it )
        }
        // Cleared so the fragment keeps no reference to the destroyed view between onDestroyView
        // and the next onCreateView.
        keyboardLayoutListener = null
        keyboardLayoutRoot = null
        super.onDestroyView()
    }

    override fun onDestroy()
    {
        // Dialogs outlive the view and are closed only when the fragment itself is destroyed.
        dismissDialogs()
        super.onDestroy()
    }

    override fun onResume()
    {
        super.onResume()

        try
        {
            // Because && binds tighter than ||, the first branch runs when NFC is usable or when
            // setup is still pending. Otherwise the off state is shown and setup is marked pending
            // for the next resume.
            if ( MifareLog.logger.isNfcEnabled() && SettingsStore.isNfcAllowed() || !nfcSetupDone ) {
                if ( !nfcSetupDone ) {
                    try {
                        // Any failure to enable dispatch is ignored, and setup is still marked
                        // done.
                        MifareHelper.enableForegroundDispatch( requireActivity() )
                    } catch ( e: Exception ) {
                    }
                    nfcSetupDone = true
                }
            } else {
                nfcSetupDone = false
                showNfcOff()
            }
        } catch ( e: Exception ) {
        }
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle? )
    {
        super.onViewCreated( view, savedInstanceState )
        try {
            // With scrollToLast and card mode one, the pager animates to the last page and a fresh
            // first-banner sheet is shown. The banner is marked as shown in the view model before
            // it appears.
            if (scrollToLast && FeatureFlags.isCardModeOneEnabled()) {
                var slug = ""
                slug += "${cardScroller.getAdapter()!!.itemCount} | "
                slug += "${virtualCardAdapter.getItem( 0 )} | "
                slug += "${virtualCardAdapter.getItem( 1 )} | "
                slug += "${virtualCardAdapter.getItem( 2 )}"

                cardScroller.setCurrentItem(
                    cardScroller.getAdapter()!!.itemCount - 1,
                    true
                )

                // The old instance is dismissed and replaced only when it is not visible, so a
                // visible banner is never shown twice.
                if (!firstBannerDialog.isVisible) {
                    try {
                        firstBannerDialog.dismiss()
                    } catch (e: Exception) {}
                    firstBannerDialog = VirtualCardFirstBannerBottomSheetDialogFragment((activity as NewMainActivity).getDialogTheme())
                    getVirtualCardViewModel().markFirstBannerShown()
                    firstBannerDialog.show(mFragmentManager, "VirtualCardFirstBannerBottomSheetDialogFragment")
                    slug = ""
                    slug += "${virtualCardAdapter.getItemCount()} | "
                    slug += "${cardScroller.getAdapter()!!.itemCount} | "
                    slug += "${virtualCardAdapter.getItem( 0 )} | "
                    slug += "${virtualCardAdapter.getItem( 1 )} | "
                    slug += "${virtualCardAdapter.getItem( 2 )} | "
                    slug += "${virtualCardAdapter.getItem( 3 )}"
                }
            } else if (activateNumber?.isNotEmpty() == true) {
                val index = if (activateNumber.isEmpty()) {
                    findSelectedCardIndex()
                } else {
                    val adapter = cardScroller.adapter!! as VirtualCardAdapter
                    val idx = adapter.itemList.indexOf("activate_$activateNumber")
                    if (idx >= 0) idx else findSelectedCardIndex()
                }
                cardScroller.setCurrentItem(index, true)
                updateCheckButton(
                    virtualCardAdapter.getItem( cardScroller.currentItem ).startsWith( "activate_" )
                )
            }
        } catch ( e: Exception ) {
            e.localizedMessage
            return
        }
        try {
            if (FeatureFlags.isCardModeTwoEnabled()) {

            }
        } catch ( e: Exception ) {
            e.localizedMessage
        }
    }

    /**
     * Hides the warning panel if it is fully shown and stops running warning animations
     */
    fun cancelWarningAnimations()
    {
        // Only a fully raised panel is hidden at once; a panel in SLIDEDOWN is left to the pending
        // step posted by slideWarningDown.
        if (warningState == PanelState2.SLIDEUP) {
            warningMessageContainer?.visibility = View.GONE
            buttonWarning.visibility = View.GONE
            warningState = PanelState2.HIDE
        }
        slideDownAnimation?.cancel()
        slideUpAnimation?.cancel()
    }

    /**
     * Refreshes the parent card screen and asks the main activity to refresh
     */
    fun requestRefresh()
    {
        // The parent refresh is attempted, and any failure is ignored, for example when the parent
        // is not a TransportCardFragment. The activity refresh requires a NewMainActivity and
        // throws otherwise.
        try {
            TransportCardFragment.refreshCard( requireParentFragment() as TransportCardFragment )
        } catch (e: Exception) {}
        (requireActivity() as NewMainActivity).requestRefresh(true)
    }

    /**
     * Dismisses all active dialogs
     */
    fun dismissDialogs()
    {
        // Each dismissal has its own try, so a failure on one dialog does not stop the others from
        // closing.
        try {
            pendingDialog?.dismiss2()
        } catch (_: Exception) {}

        try {
            backgroundDialog?.dismiss2()
        } catch (_: Exception) {}

        try {
            nfcPermissionDialog?.dismiss2()
        } catch (_: Exception) {}
    }

    /**
     * Slides the warning down when it overlaps the card dots or the card scroller
     */
    fun updateWarningVisibility()
    {
        // Returns unless the panel is visible and its top is not below the dots' bottom, or the
        // scroller's bottom when the dots are hidden. Example: with dots at bottom 600, a panel
        // top of 580 slides down and a top of 620 stays. Any exception also returns.
        try {
            val tempView = warningMessageContainer ?: return
            if (tempView.visibility != View.VISIBLE) {
                return
            }

            if (tabLayout.visibility == View.VISIBLE && tempView.top > tabLayout.bottom) {
                return
            }
            if (tabLayout.visibility != View.VISIBLE && tempView.top > cardScroller.bottom) {
                return
            }
        } catch (_: Exception) {
            return
        }

        // Passes the current button visibility, so a visible warning button is visible again once
        // the panel is hidden.
        slideWarningDown(buttonWarning.visibility == View.VISIBLE)
    }

    fun openContinueDialog( cardId: String?, cardName: String, cardColorId: Int, cardProfile: CardProfile? )
    {
        // The shared issue view model is cleared and then filled, so the continue sheet reads only
        // this card's id, color, name, profile and price.
        getSharedIssueViewModel().clearState()

        getSharedIssueViewModel().cardId = cardId
        getSharedIssueViewModel().colorId = cardColorId
        getSharedIssueViewModel().setCardName( cardName )
        getSharedIssueViewModel().profile = cardProfile

        val colors = getVirtualCardViewModel().issuePricesLive.value ?: HashMap()
        // The price entry is looked up in issuePricesLive by the profile's color id, using an
        // empty map when no prices are loaded.
        getSharedIssueViewModel().cardColor = colors[cardProfile?.color?.id]

        // A new sheet is created and shown only when the current one is not visible. A call while
        // it is visible only updates the shared state.
        if (!continueBottomSheetDialog.isVisible) {
            try {
                continueBottomSheetDialog.dismiss()
            } catch (e: Exception) {}

            continueBottomSheetDialog = VirtualCardContinueSheet((activity as NewMainActivity).getDialogTheme())
            continueBottomSheetDialog.show(mFragmentManager, "VirtualCardContinueBottomSheetDialogFragment")
        }
    }

    /**
     * Shows the NFC off state
     */
    fun showNfcOff()
    {
        // Setup is marked pending so onResume enables foreground dispatch again. Every animated
        // view is hidden in favour of the off image.
        nfcSetupDone = false
        searchImage.visibility = View.INVISIBLE
        transitionImage.visibility = View.INVISIBLE
        readImage.visibility = View.INVISIBLE
        successImage.visibility = View.INVISIBLE
        failImage.visibility = View.INVISIBLE
        offImage.visibility = View.VISIBLE
        cardStateDescription.text = getString(R.string.nfcTitleOff)
        // setNfcState ignores the call if the state is already off.
        setNfcState(stateOff)
    }

    /**
     * Sets NFC state and updates UI accordingly
     */
    fun setNfcState(status: Int)
    {
        // A repeated state is ignored, so the same status arriving twice does not restart
        // animations.
        if (nfcState == status) {
            return
        }

        when (status) {
            // From fail or transition, the search loop resumes, which does nothing while reading
            // still runs. From any other state, it restarts and stops the fail, success and
            // reading animations.
            0 -> { // Search state (0)
                CommonUtils.postThumbnailUpdate(this, 0, searchImage)
                if (nfcState == stateFail) {
                    nfcState = status
                    resumeNfcSearch()
                } else {
                    if (nfcState == stateTransition) {
                        nfcState = status
                        resumeNfcSearch()
                    } else {
                        nfcState = status
                        startNfcSearch()
                    }

                    // Stop active animations
                    if (failAnim.isRunning) {
                        failAnim.stop()
                    }

                    if (successAnim.isRunning) {
                        successAnim.stop()
                    }

                    if (readAnim.isRunning) {
                        readAnim.stop()
                    }
                }
            }
            // Only fail, success and search lead into this state. From search, the transition
            // animation starts. From reading or off, nfcState is left unchanged, although
            // thumbnails are still posted and the off image is hidden.
            stateTransition -> { // Transition state (1)
                CommonUtils.postThumbnailUpdate(this, 8, readImage)
                CommonUtils.postThumbnailUpdate(this, 9, successImage)
                offImage.visibility = View.INVISIBLE

                when (nfcState) {
                    stateFail -> {
                        nfcState = status
                        CommonUtils.postThumbnailUpdate(this, 10, failImage)
                    }
                    stateSuccess -> {
                        nfcState = status
                        CommonUtils.postThumbnailUpdate(this, 11, successImage)
                    }
                    0 -> {
                        nfcState = status
                        transitionImage.visibility = View.VISIBLE
                        searchImage.visibility = View.INVISIBLE
                        transitionAnim.start()
                    }
                }
            }
            // Mirrors the transition case. From search, it plays the transition animation, yet
            // records the state as reading; from transition or off, nfcState is left unchanged.
            stateReading -> { // Reading state (2)
                CommonUtils.postThumbnailUpdate(this, 12, readImage)
                CommonUtils.postThumbnailUpdate(this, 13, successImage)
                offImage.visibility = View.INVISIBLE

                when (nfcState) {
                    stateFail -> {
                        nfcState = status
                        CommonUtils.postThumbnailUpdate(this, 14, failImage)
                    }
                    stateSuccess -> {
                        nfcState = status
                        CommonUtils.postThumbnailUpdate(this, 15, successImage)
                    }
                    0 -> {
                        nfcState = status
                        transitionImage.visibility = View.VISIBLE
                        searchImage.visibility = View.INVISIBLE
                        transitionAnim.start()
                    }
                }
            }
            // Accepted from any state. The reading image gets an extra update only while the
            // reading loop still runs.
            stateFail -> { // Fail state (-2)
                CommonUtils.postThumbnailUpdate(this, 16, failImage)
                offImage.visibility = View.INVISIBLE
                nfcState = status

                if (readAnim.isRunning) {
                    CommonUtils.postThumbnailUpdate(this, 1, readImage)
                }

                CommonUtils.postThumbnailUpdate(this, 2, failImage)
            }
            // Accepted from any state, with two updates posted for the off image.
            stateOff -> { // Off state (-1)
                nfcState = status
                CommonUtils.postThumbnailUpdate(this, 3, offImage)
                CommonUtils.postThumbnailUpdate(this, 4, offImage)
            }
            // Accepted from any state, with the same extra reading-image update as the fail state
            // while the reading loop runs.
            stateSuccess -> { // Success state (3)
                CommonUtils.postThumbnailUpdate(this, 5, successImage)
                nfcState = status

                if (readAnim.isRunning) {
                    CommonUtils.postThumbnailUpdate(this, 6, readImage)
                }

                CommonUtils.postThumbnailUpdate(this, 7, successImage)
            }
        }
    }
}
