/*
 * Drives the virtual transport card screen inside the fast-pay activity. It shows a paged carousel
 * of the user's virtual cards, an NFC status animation, and a sliding warning panel that tells
 * what the selected card needs. onCreateView wires the views, animated drawables, the pager and
 * its adapter callbacks, and observers on the activity-scoped view models, then may show the NFC
 * permission or background-work dialog. Helper objects built with this fragment and an index are
 * installed as those listeners and observers. setNfcState tracks currentState and swaps which of
 * six overlaid image views is visible. updateCheckButton maps the selected card's status to the
 * buttons, texts, logo and panel, which moves through PanelState values via showWarning and
 * hideWarning.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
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
import com.google.android.material.internal.b_2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import app.common.CommonUtils
import app.common2.DateFormats
import app.common2.DebugLog
import app.common2.FeatureFlags
import app.common2.Formatters
import app.common2.MifareHelper
import app.common2.MifareLog
import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.flow.ComponentHolder
import app.pager.PageChangeHandler
import app.pager.PageTransformerComposite
import app.ui.adapters.DialogClickListener
import app.ui.adapters.VirtualCardAdapter
import app.ui2.DialogDismissClickListener
import app.ui2.KeyboardLayoutListener
import app.ui2.SettingsStore as UiUtils
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.ServerConnectViewModel
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import ru.cyvezo.transport.activity.SharedVirtualCardIssueViewModel
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import ru.cyvezo.transport.fragment.VirtualCardFragmentViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.CardColor
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus

/**
 * A dialog fragment for the card carousel. extraNumber, autoOpen and startApp are read once in
 * onCreateView to pick the start-up path. fullMode decides whether the full-mode menu item is
 * added and is passed on to the adapter. The hosting activity must be a FastPayActivity, because
 * several calls cast activity to it without a check.
 */
class VirtualCardFragment(val extraNumber: String? = null,
                          val autoOpen: Boolean = false,
                          val startApp: Boolean = false,
                          osVersionTooLow: Boolean = false,
                          val fullMode: Boolean = false) : InjectableDialogFragment2() {

    // slide animations
    enum class PanelState{
        /**
         * Panel phases of the warning container: SLIDEDOWN while the hide animation runs, HIDE
         * when it is off screen, SLIDEUP while it is coming in, and SHOW when it is fully shown.
         * slideState starts at HIDE, and showWarning only acts from HIDE or SLIDEDOWN.
         */
        SLIDEDOWN,
        HIDE,
        SLIDEUP,
        SHOW
    }

    // animation managers
    lateinit var animNFCSearch: AnimatedVectorDrawableCompat
    /**
     * Each animated drawable is created in onCreateView, set on exactly one of the NFC image views
     * and given an NfcAnimationListener. The listener indices are 0 for search, 1 for transition,
     * 2 for read, 3 for success and 4 for fail. Because the fields are lateinit, setNfcState and
     * the animation helpers must not run before onCreateView has filled them.
     */
    lateinit var animNFCTransition: AnimatedVectorDrawableCompat
    lateinit var animNFCRead: AnimatedVectorDrawableCompat
    lateinit var animNFCSuccess: AnimatedVectorDrawableCompat
    lateinit var animNFCFail: AnimatedVectorDrawableCompat

    // slides
    @JvmField
    var warningMessageContainer: View? = null
    /**
     * The slide animations of the warning container. hideWarning stores its slide-in-down
     * animation in warningShowAnimation, so cancelWarningAnimations cancels whichever one is
     * current.
     */
    var warningHideAnimation: Animation? = null
    var warningShowAnimation: Animation? = null

    // fragments
    lateinit var mFragmentManager: FragmentManager

    // views
    lateinit var tabLayout: TabLayout
    lateinit var logoView: View
    lateinit var warningMessageText: TextView
    lateinit var buttonWarning: Button
    lateinit var restoreDescriptionText: TextView
    lateinit var buttonBalance: Button

    // bottom sheets
    lateinit var mVirtualCardContinueBottomSheetDialogFragment: VirtualCardContinueSheet
    /**
     * The sheet launcher for the cards. It is built from the child fragment manager, the
     * activity's card mode and the shared card view model, and is exposed again as
     * mVirtualCardBottomSheetDialogViewer.
     */
    lateinit var cardsPagerAdapter: BottomSheetLauncher
    /**
     * Built in onCreateView with the activity's card mode. The
     * mVirtualCardFirstBannerBottomSheetDialogFragment property reads and replaces this same
     * field.
     */
    lateinit var cardStatePresenter: VirtualCardFirstBannerBottomSheetDialogFragment
    lateinit var virtualCardAdapter: VirtualCardAdapter
    lateinit var personalDetailsSheet: PersonalDetailsSheet

    /**
     * The static state icon and the two description texts. updateCheckButton switches between them
     * and the animated NFC logo: when the static logo and warning text are shown, logoView and
     * cardStateDescription are hidden, and the other way round.
     */
    lateinit var staticStateLogo: ImageView
    lateinit var cardStateDescription: TextView
    lateinit var cardStateWarningDescription: TextView
    /**
     * The card carousel. Its adapter is virtualCardAdapter, its page transformer is
     * compositePageTransformer, and its page callbacks go to a PageChangeHandler built with index
     * 2.
     */
    lateinit var cardScroller: ViewPager2
    lateinit var compositePageTransformer : PageTransformerComposite

    //icons NFC
    lateinit var nfcSearchImageView: ImageView
    /**
     * The six NFC status views overlap in the layout. The helper methods make at most one of the
     * transition, read, success, fail and off views visible at a time, with the search view as the
     * resting state.
     */
    lateinit var nfcTransitionImageView: ImageView
    lateinit var nfcReadImageView: ImageView
    lateinit var nfcFailImageView: ImageView
    lateinit var nfcSuccessImageView: ImageView
    lateinit var nfcOffImageView: ImageView

    // view models
    private val virtualCardFragmentViewModel by viewModels<VirtualCardFragmentViewModel>()

    /** The screen's own state (details expanded), read by the fast-pay activity's Back. */
    val viewModel: VirtualCardFragmentViewModel
        get() = virtualCardFragmentViewModel
    /**
     * Holds the card number used when autoOpen starts a top-up in onCreateView.
     */
    val sharedCardInfoViewModel by activityViewModels<SharedCardInfoViewModel>()
    /** The first-card banner sheet under the name the carousel callbacks use. */
    var mVirtualCardFirstBannerBottomSheetDialogFragment: VirtualCardFirstBannerBottomSheetDialogFragment
        get() = cardStatePresenter
        set(value) {
            // Replacing the banner sheet through this name changes cardStatePresenter, because
            // there is only one backing field.
            cardStatePresenter = value
        }

    /** The card sheets launcher under the name the carousel callbacks use. */
    val mVirtualCardBottomSheetDialogViewer: BottomSheetLauncher
        get() = cardsPagerAdapter

    /** The restore hint under the button, under the name the carousel callbacks use. */
    val buttonRestoreDescription: TextView
        get() = restoreDescriptionText

    /** The card holder's details sheet last shown; null before the first. */
    var drawerDialog: PersonalDetailsSheet?
        get() = if (::personalDetailsSheet.isInitialized) personalDetailsSheet else null
        set(value) {
            // A null assignment is ignored, so once a sheet has been set the getter never returns
            // null again.
            if (value != null) personalDetailsSheet = value
        }

    /** The title over the page dots, shown with more than one card. */
    lateinit var cardSelectTitle: View

    /** The issue state shared with the issue screens, under the name the carousel observers use. */
    val sharedIssueViewModel: SharedVirtualCardIssueViewModel
        get() = sharedVirtualCardIssueViewModel

    /** True while the user has cards of the account that are not on the phone (offered for restore). */
    var hasPendingCards = false

    /** The numbers of the user's cards that wait for their data (issued, not yet active). */
    val activeIds: List<String>?
        get() = virtualCardViewModel.transactionsLive.value?.map { it.number }

    /** True while an issue operation of this screen waits for its payment. */
    val isIssuing: Boolean
        get() = sharedVirtualCardIssueViewModel.issueCode.isNotEmpty()

    /** True while a card of the user waits for the data of its issue or restore. */
    val isRestoring: Boolean
        get() = virtualCardViewModel.isIssueInProgress()

    /** The shared card info model under the name the carousel observers use. */
    val cardInfoViewModel: SharedCardInfoViewModel
        get() = sharedCardInfoViewModel

    /**
     * These view models are scoped to the activity, so their LiveData values outlive this
     * fragment's view and are shared with the other screens of the same activity.
     */
    val favoriteCardsViewModel by activityViewModels<FavoriteCardsViewModel>()
    val virtualCardViewModel by activityViewModels<VirtualCardViewModel>()
    val sharedVirtualCardIssueViewModel by activityViewModels<SharedVirtualCardIssueViewModel>()
    private val serverConnectViewModel by activityViewModels<ServerConnectViewModel>()

    /**
     * Dialogs kept so onDestroy can dismiss them. pendingDialog is the last activation dialog; the
     * other two are set only when onCreateView decides to show them.
     */
    var pendingDialog: ComponentHolder? = null
    /**
     * Set before the NFC permission dialog is shown, so that dialog appears at most once per
     * fragment instance, even when onCreateView runs again.
     */
    var nfcPermissionDialogShown = false
    var backgroundWarningDialog: ComponentHolder? = null
    var nfcPermissionDialog: ComponentHolder? = null
    private var keyboardLayoutListener: KeyboardLayoutListener? = null
    @JvmField
    var pendingWarningFlag = false
    /**
     * Starts true and is cleared by showNfcOff or by onResume when NFC is unusable. onResume
     * re-enables foreground dispatch only after it has been cleared.
     */
    var nfcListenerRegistered = true
    @JvmField
    var slideState = PanelState.HIDE
    @JvmField
    var hasMultipleCards = true
    /**
     * NFC animation states compared by setNfcState. DEFAULT_STATE (0) is the search loop, positive
     * values are the reading path, and negative values are fail and off.
     */
    val stateSuccess = 3
    val stateTransition = 2
    val stateReading = 1
    @JvmField
    val stateOff = -1
    val stateFail = -2
    /**
     * Starts at DEFAULT_STATE. Because setNfcState returns at once when asked for the current
     * value, the first call with DEFAULT_STATE does nothing.
     */
    var currentState = DEFAULT_STATE

    /**
     * Returns the pager index of the card stored as selected for the current region and region
     * group. The user's card order is stored as one string separated by '|'. For example, the
     * order "A|B|C" with "B" selected gives 1. A missing order, a selection not in the list, the
     * first position, or any exception all give 0.
     */
    fun getSavedCardIndex(): Int {
        var index = 0
        try {
            val cardFix: String? = UiUtils.getString(SettingsKeys.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region), "virtual-card-selected", "")
            val setText: String? = UiUtils.getString(SettingsKeys.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region), "virtual-card-user-set", null)
            val position = ArrayList<String?>(if (setText != null) setText.split("|") else emptyList()).indexOf(cardFix)
            if (position > 0) {
                index = position
            }
        } catch (_: Exception) {
        }
        return index
    }

    /**
     * Only a panel that is still sliding up is forced to hidden; a panel that is SHOW or SLIDEDOWN
     * keeps its state. Both stored animations are then cancelled, whatever the state.
     */
    fun cancelWarningAnimations() {
        if (slideState == PanelState.SLIDEUP) {
            warningMessageContainer?.setVisibility(View.GONE)
            buttonWarning.setVisibility(View.GONE)
            slideState = PanelState.HIDE
        }
        warningShowAnimation?.cancel()
        warningHideAnimation?.cancel()
    }

    /**
     * Moves the NFC animation to the requested state. A request equal to currentState is ignored.
     * For the reading and transition states, currentState is only updated when the current state
     * is fail, success or DEFAULT_STATE. From off, for example, a reading request leaves
     * currentState at -1 and changes only the icons and the off view.
     */
    fun setNfcState(state: Int) {
        if (currentState != state) {
            if (state == DEFAULT_STATE) {
                CommonUtils.postIconUpdate(
                    this@VirtualCardFragment,
                    0,
                    nfcSearchImageView
                )
                // Back to search: leaving fail or reading goes through startNfcSearchAnimation,
                // which does nothing while the read loop still runs. Any other state shows the
                // search view directly. The running fail, success and read animations are only
                // stopped on the non-fail path.
                if (currentState == stateFail) {
                    currentState = state
                    startNfcSearchAnimation()
                } else {
                    if (currentState == stateReading) {
                        currentState = state
                        startNfcSearchAnimation()
                    } else {
                        currentState = state
                        showNfcSearch()
                    }
                    if (animNFCFail.isRunning) animNFCFail.stop()
                    if (animNFCSuccess.isRunning) animNFCSuccess.stop()
                    if (animNFCRead.isRunning) animNFCRead.stop()
                }
            } else if (state == stateReading) {
                CommonUtils.postIconUpdate(
                    this@VirtualCardFragment,
                    8,
                    nfcReadImageView
                )
                CommonUtils.postIconUpdate(
                    this@VirtualCardFragment,
                    9,
                    nfcSuccessImageView
                )
                nfcOffImageView.setVisibility(View.INVISIBLE)
                // Coming from the resting search, the transition view replaces the search view and
                // its animation starts. Coming from fail or success, only the state and icon are
                // updated.
                if (currentState == stateFail) {
                    currentState = state
                    CommonUtils.postIconUpdate(
                        this@VirtualCardFragment,
                        10,
                        nfcFailImageView
                    )
                } else if (currentState == stateSuccess) {
                    currentState = state
                    CommonUtils.postIconUpdate(
                        this@VirtualCardFragment,
                        11,
                        nfcSuccessImageView
                    )
                } else if (currentState == DEFAULT_STATE) {
                    currentState = state
                    nfcTransitionImageView.setVisibility(View.VISIBLE)
                    nfcSearchImageView.setVisibility(View.INVISIBLE)
                    animNFCTransition.start()
                }
            } else if (state == stateTransition) {
                CommonUtils.postIconUpdate(
                    this@VirtualCardFragment,
                    12,
                    nfcReadImageView
                )
                CommonUtils.postIconUpdate(
                    this@VirtualCardFragment,
                    13,
                    nfcSuccessImageView
                )
                nfcOffImageView.setVisibility(View.INVISIBLE)
                if (currentState == stateFail) {
                    currentState = state
                    CommonUtils.postIconUpdate(
                        this@VirtualCardFragment,
                        14,
                        nfcFailImageView
                    )
                } else if (currentState == stateSuccess) {
                    currentState = state
                    CommonUtils.postIconUpdate(
                        this@VirtualCardFragment,
                        15,
                        nfcSuccessImageView
                    )
                } else if (currentState == DEFAULT_STATE) {
                    currentState = state
                    nfcTransitionImageView.setVisibility(View.VISIBLE)
                    nfcSearchImageView.setVisibility(View.INVISIBLE)
                    animNFCTransition.start()
                }
            } else if (state == stateFail) {
                CommonUtils.postIconUpdate(
                    this@VirtualCardFragment,
                    16,
                    nfcFailImageView
                )
                nfcOffImageView.setVisibility(View.INVISIBLE)
                currentState = state
                if (animNFCRead.isRunning) {
                    CommonUtils.postIconUpdate(
                        this@VirtualCardFragment,
                        1,
                        nfcReadImageView
                    )
                }
                CommonUtils.postIconUpdate(this@VirtualCardFragment, 2, nfcFailImageView)
            } else if (state == stateOff) {
                currentState = state
                CommonUtils.postIconUpdate(
                    this@VirtualCardFragment,
                    3,
                    nfcOffImageView
                )
                CommonUtils.postIconUpdate(
                    this@VirtualCardFragment,
                    4,
                    nfcOffImageView
                )
            } else if (state == stateSuccess) {
                CommonUtils.postIconUpdate(
                    this@VirtualCardFragment,
                    5,
                    nfcSuccessImageView
                )
                currentState = state
                if (animNFCRead.isRunning) {
                    CommonUtils.postIconUpdate(
                        this@VirtualCardFragment,
                        6,
                        nfcReadImageView
                    )
                }
                CommonUtils.postIconUpdate(
                    this@VirtualCardFragment,
                    7,
                    nfcSuccessImageView
                )
            }
        }
    }

    /**
     * Asks the user to confirm activating the card with this number. The confirm button uses a
     * DialogClickListener given the number and the dialog, and the cancel button only dismisses
     * the dialog. The dialog is kept in pendingDialog so onDestroy can close it if the fragment
     * goes away while it is open.
     */
    fun showActivationDialog(cardNumber: String) {
        val f = ComponentHolder(requireContext(), 15)
        f.setCancelable2(true)
        f.setMessage(getString(R.string.virtualCardActivationDialogMessage))
        f.setConfirmButton(
            getString(R.string.favoriteCardDeleteDialogPositive),
            DialogClickListener(
                this@VirtualCardFragment,
                cardNumber,
                f,
                7
            ),
            null
        )
        f.setCancelButton(
            getString(R.string.favoriteCardDeleteDialogNegative),
            DialogDismissClickListener(f, 11),
            null
        )
        pendingDialog = f
        f.show2()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    companion object {
        /**
         * The search-loop state. It is the initial currentState and the request that returns the
         * animation to searching.
         */
        const val DEFAULT_STATE: Int = 0
    }

    /**
     * The full-mode icon is only added when the screen is not already in full mode. Its click is
     * taken from the item's action view, so an item without an action view gets no listener.
     * Errors while inflating are swallowed, leaving the menu without the icon.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        try {
            if (!fullMode) {
                menuInflater.inflate(R.menu.fullmode_menu, menu)
                val fullmodeMenuItem = menu.findItem(R.id.fullmodeIconMenu)
                if (fullmodeMenuItem != null) {
                    fullmodeMenuItem.actionView?.setOnClickListener(
                        VirtualCardClickListener2(this@VirtualCardFragment, 0)
                    )
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Builds the whole screen, and the order matters. Views and drawables are bound before any NFC
     * helper runs. The adapter is set on the pager before the saved index is restored and before
     * TabLayoutMediator is attached. Observers are registered on viewLifecycleOwner, so they stop
     * when this view is destroyed. The start-up dialogs are chosen last, from autoOpen, startApp
     * and the stored settings.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, args: Bundle?): View {
        super.onCreateView(inflater, container, args)
        val extraNumber = extraNumber
        virtualCardViewModel.isUpdating = false
        val view = inflater.inflate(R.layout.fragment_virtual_card, container, false)
        val warningHideView: View = view.findViewById<View>(R.id.hideWarningArea)
        warningHideView.setOnClickListener(VirtualCardClickListener2(this@VirtualCardFragment, 1))
        warningMessageContainer = view.findViewById<View?>(R.id.warningMessageContainer)
        warningMessageText = view.findViewById(R.id.warningMessageText)
        // The adapter starts from the current list of the shared view model. Its item count
        // decides below whether the dots are shown and whether the saved index is restored.
        virtualCardAdapter = VirtualCardAdapter(
            requireContext(),
            true,
            virtualCardViewModel.transactionsLive.getValue() as MutableList<CardListItem>?,
            fullMode
        )

        nfcSearchImageView = view.findViewById(R.id.animSearch)
        nfcTransitionImageView = view.findViewById(R.id.animTransition)
        nfcReadImageView = view.findViewById(R.id.animReading)
        nfcSuccessImageView = view.findViewById(R.id.animSuccess)
        nfcFailImageView = view.findViewById(R.id.animFail)
        nfcOffImageView = view.findViewById(R.id.animNfcOff)

        staticStateLogo = view.findViewById(R.id.staticStateLogo)
        cardStateDescription = view.findViewById(R.id.cardActionState)
        cardStateWarningDescription = view.findViewById(R.id.cardActionWarningState)

        mFragmentManager = childFragmentManager
        cardsPagerAdapter = BottomSheetLauncher(
            childFragmentManager,
            (activity as FastPayActivity).getCardMode(),
            virtualCardViewModel,
            requireContext()
        )
        cardStatePresenter = VirtualCardFirstBannerBottomSheetDialogFragment((activity as FastPayActivity).getCardMode())
        mVirtualCardContinueBottomSheetDialogFragment =
            VirtualCardContinueSheet((activity as FastPayActivity).getCardMode())

        // create returns null when the drawable cannot be loaded, so the non-null assertions throw
        // here. All later animation code assumes these fields are filled.
        animNFCSearch = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_vcard_search_loop3)!!
        animNFCTransition =
            AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_vcard_transition3)!!
        animNFCRead =
            AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_vcard_reading_loop3)!!
        animNFCSuccess =
            AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_vcard_reading_ok3)!!
        animNFCFail =
            AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_vcard_reading_fail3)!!
        nfcSearchImageView.setImageDrawable(animNFCSearch)
        nfcReadImageView.setImageDrawable(animNFCRead)
        nfcTransitionImageView.setImageDrawable(animNFCTransition)
        nfcSuccessImageView.setImageDrawable(animNFCSuccess)
        nfcFailImageView.setImageDrawable(animNFCFail)
        // Every NFC view starts hidden; showNfcSearch or showNfcOff below picks the first one to
        // show.
        nfcSearchImageView.setVisibility(View.INVISIBLE)
        nfcTransitionImageView.setVisibility(View.INVISIBLE)
        nfcReadImageView.setVisibility(View.INVISIBLE)
        nfcSuccessImageView.setVisibility(View.INVISIBLE)
        nfcFailImageView.setVisibility(View.INVISIBLE)
        nfcOffImageView.setVisibility(View.INVISIBLE)
        animNFCSearch.registerAnimationCallback(NfcAnimationListener(this, 0))
        animNFCTransition.registerAnimationCallback(NfcAnimationListener(this, 1))
        animNFCRead.registerAnimationCallback(NfcAnimationListener(this, 2))
        animNFCSuccess.registerAnimationCallback(NfcAnimationListener(this, 3))
        animNFCFail.registerAnimationCallback(NfcAnimationListener(this, 4))
        virtualCardViewModel.progressLive.observe(
            viewLifecycleOwner,
            VirtualCardObserver(this, 8)
        )
        tabLayout = view.findViewById(R.id.cardsDots)
        cardSelectTitle = view.findViewById(R.id.cardSelectTitle)
        logoView = view.findViewById(R.id.nfcLogo)
        cardScroller = view.findViewById(R.id.cardsScroller)
        // Pages may draw outside their bounds, and three pages on each side stay laid out, so
        // neighbouring cards stay visible while the scale transformer resizes them.
        cardScroller.setClipToPadding(false)
        cardScroller.setClipChildren(false)
        // offscreen page limit
        cardScroller.setOffscreenPageLimit(3)

        compositePageTransformer = PageTransformerComposite()
        compositePageTransformer.transformers.add(ScalePageTransformer(1))
        cardScroller.setPageTransformer(compositePageTransformer)
        cardScroller.setAdapter(virtualCardAdapter)
        cardScroller.setUserInputEnabled(true)

        try {
            // ViewPager2 keeps its pages in an inner RecyclerView as its first child. That view is
            // looked up with a safe cast only to turn off the overscroll glow; any failure just
            // leaves the default.
            val recyclerView = cardScroller.getChildAt(0) as? RecyclerView
            recyclerView?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        } catch (_: Exception) {
        }

        cardScroller.registerOnPageChangeCallback(PageChangeHandler(this, 2))
        // Adapter actions are routed back to this fragment through VirtualCardCallback, with
        // indices 0 to 5 telling them apart.
        virtualCardAdapter.onNewCardClick = VirtualCardCallback(this, 0)
        virtualCardAdapter.onActivateClick = VirtualCardCallback(this, 1)
        virtualCardAdapter.onEditClick = VirtualCardCallback(this, 2)
        virtualCardAdapter.onDetailsClick = VirtualCardCallback(this, 3)
        virtualCardAdapter.onRefresh = VirtualCardCallback(this, 4)
        virtualCardAdapter.registerAdapterDataObserver(EmptyAdapterObserver())
        virtualCardAdapter.onItemsChanged = VirtualCardCallback(this, 5)
        virtualCardViewModel.cardMapLive
            .observe(this.viewLifecycleOwner, VirtualCardObserver(this, 12))
        virtualCardViewModel.issuePricesLive
            .observe(this.viewLifecycleOwner, VirtualCardObserver(this, 13))
        virtualCardViewModel.extendPricesLive
            .observe(this.viewLifecycleOwner, VirtualCardObserver(this, 14))
        virtualCardViewModel.profilesLive
            .observe(this.viewLifecycleOwner, VirtualCardObserver(this, 15))
        FeatureFlags.isCardModeTwoEnabled()
        virtualCardViewModel.isErrorLive
            .observe(this.viewLifecycleOwner, VirtualCardObserver(this, 18))

        // The saved selection is only restored with at least two cards; with one card the pager
        // stays at index 0. The page dots follow the same count: shown above one card, GONE
        // otherwise.
        if (virtualCardAdapter.getItemCount() > 1) {
            hasMultipleCards = true
            cardScroller.setCurrentItem(getSavedCardIndex(), false)
        }
        if (virtualCardAdapter.getItemCount() > 1) {
            tabLayout.setVisibility(View.VISIBLE)
        } else {
            tabLayout.setVisibility(View.GONE)
        }
        TabLayoutMediator(tabLayout, cardScroller, VirtualCardObserver(this, 0)).attach()

        restoreDescriptionText = view.findViewById(R.id.buttonRestoreDescription)
        buttonBalance = view.findViewById(R.id.buttonCardBalance)
        buttonWarning = view.findViewById(R.id.buttonCardWarningAction)
        (view.findViewById<Button>(R.id.buttonCardAction)).visibility =
            View.GONE
        (view.findViewById<TextView>(R.id.virtualCardElement)).visibility =
            View.GONE
        buttonBalance.setOnClickListener(
            VirtualCardClickListener2(
                this@VirtualCardFragment,
                2
            )
        )
        buttonWarning.setOnClickListener(
            VirtualCardClickListener2(
                this@VirtualCardFragment,
                3
            )
        )
        virtualCardViewModel.flagLive.observe(viewLifecycleOwner, VirtualCardObserver(this, 1))
        virtualCardViewModel.dialogLive.observe(viewLifecycleOwner, VirtualCardObserver(this, 2))
        virtualCardViewModel.actionLive.observe(viewLifecycleOwner, VirtualCardObserver(this, 3))
        virtualCardViewModel.listLive.observe(viewLifecycleOwner, VirtualCardObserver(this, 4))
        virtualCardViewModel.hasCardLive.observe(viewLifecycleOwner, VirtualCardObserver(this, 5))
        virtualCardViewModel.eventLive.observe(viewLifecycleOwner, VirtualCardObserver(this, 6))
        virtualCardViewModel.messageLive.observe(viewLifecycleOwner, VirtualCardObserver(this, 7))
        virtualCardViewModel.errorLive.observe(viewLifecycleOwner, VirtualCardObserver(this, 9))
        virtualCardViewModel.toastLive.observe(viewLifecycleOwner, VirtualCardObserver(this, 10))
        virtualCardViewModel.reloadProfiles(0)
        val delayHandler = Handler(Looper.getMainLooper())
        // Posted with zero delay so updateWarningVisibility runs after this method returns and the
        // view has been laid out. It then compares the real view positions.
        delayHandler.postDelayed({ if (isAdded && view != null) updateWarningVisibility() }, 0L)
        // NFC counts as usable only when the logger is enabled and the NFC setting allows it.
        // Otherwise the off icon is shown from the start.
        if (MifareLog.getLogger().isEnabled() && UiUtils.isNfcAllowed()) {
            showNfcSearch()
        } else {
            showNfcOff()
        }
        logoView.setVisibility(View.INVISIBLE)
        staticStateLogo.setVisibility(View.INVISIBLE)
        cardStateDescription.setVisibility(View.INVISIBLE)
        // The current page's item key starting with "activate_" marks a card that still needs
        // activation, which selects the first branch of updateCheckButton.
        updateCheckButton(virtualCardAdapter.getItem(cardScroller.getCurrentItem()).startsWith("activate_", false))
        setHasOptionsMenu(true)
        if (autoOpen) {
            (activity as FastPayActivity).setSplashState(false)
            virtualCardViewModel.topUpCard(requireActivity(), sharedCardInfoViewModel.cardNumber)
        }
        // startApp only drops the splash. Without it, the dialogs below run only when autoOpen is
        // false and the user already has cards.
        if (startApp) {
            (activity as FastPayActivity).setSplashState(false)
        } else if (!(autoOpen || !virtualCardViewModel.hasUserCards())) {
            // The NFC permission dialog has priority. The background-work dialog is only
            // considered when NFC is already allowed, or when the permission dialog was already
            // shown by this instance.
            if (!UiUtils.isNfcAllowed() && !nfcPermissionDialogShown) {
                nfcPermissionDialog = ComponentHolder(requireContext(), 15)
                nfcPermissionDialog?.setCancelable2(false)
                nfcPermissionDialog?.setMessage(getString(R.string.virtualCardNFCPermissionDialogMessage))
                nfcPermissionDialog?.setConfirmButton(
                    getString(R.string.virtualCardNFCPermissionsDialogPositive),
                    VirtualCardClickListener2(
                        this@VirtualCardFragment,
                        8
                    ), null
                )
                nfcPermissionDialog?.setCancelButton(
                    getString(R.string.virtualCardNFCPermissionDialogNegative),
                    VirtualCardClickListener2(
                        this@VirtualCardFragment,
                        9
                    ), null
                )
                nfcPermissionDialogShown = true
                nfcPermissionDialog?.show2()
            } else if (!virtualCardViewModel.getShouldShowBackgroundWarning()) {
                // The background-work dialog appears at most once per 30 days (2,592,000,000 ms).
                // abs makes a stored time in the future count by its distance too. For example, a
                // last warning 31 days ago gives 2,678,400,000 ms, which is greater, so the
                // timestamps and counter are reset and the dialog is shown.
                if (abs(System.currentTimeMillis() - UiUtils.getLong(
                        "settings",
                        "virtual-card-last-background-warning"
                    )) > TimeUnit.DAYS.toMillis(30L)
                ) {
                    UiUtils.putLong(
                        System.currentTimeMillis(),
                        "settings",
                        "virtual-card-last-background-warning"
                    )
                    UiUtils.putInt(
                        0,
                        "settings",
                        "virtual-card-background-warning-required-counter"
                    )
                    UiUtils.putBoolean(
                        "settings",
                        "virtual-card-background-warning-required",
                        false
                    )
                    UiUtils.putLong(
                        System.currentTimeMillis(),
                        "settings",
                        "virtual-card-last-background-check"
                    )
                    backgroundWarningDialog = ComponentHolder(requireContext(), 15)
                    backgroundWarningDialog?.setCancelable2(false)
                    backgroundWarningDialog?.setMessage(
                        getString(
                            R.string.virtualCardBackgroundWorkControlDialogMessage
                        )
                    )
                    backgroundWarningDialog?.setConfirmButton(
                        getString(R.string.virtualCardHCESettingsDialogPositive),
                        VirtualCardClickListener2(
                            this@VirtualCardFragment,
                            6
                        ), null
                    )
                    backgroundWarningDialog?.setCancelButton(
                        getString(R.string.virtualCardHCESettingsDialogNegative),
                        VirtualCardClickListener2(
                            this@VirtualCardFragment,
                            7
                        ), null
                    )
                    backgroundWarningDialog?.show2()
                }
            }
        }
        virtualCardViewModel.historyLive.observe(viewLifecycleOwner, VirtualCardObserver(this, 11))
        // A card number passed in refreshes that card at once and drops the splash, independent of
        // the dialog logic above.
        if (!extraNumber.isNullOrEmpty()) {
            (activity as FastPayActivity).setSplashState(false)
            virtualCardViewModel.refreshCardByNumber(extraNumber)
        }
        val rootLayout = view.findViewById<View>(R.id.root)
        // Kept in a field so onDestroyView can unregister the same listener instance.
        val layoutListener = KeyboardLayoutListener(this, 6)
        keyboardLayoutListener = layoutListener
        rootLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return view
    }

    /**
     * Each dialog is dismissed in its own try, so a failure on one still lets the others close
     * before super.onDestroy.
     */
    override fun onDestroy() {
        try {
            pendingDialog?.dismiss2()
        } catch (_: Exception) {
        }
        try {
            backgroundWarningDialog?.dismiss2()
        } catch (_: Exception) {
        }
        try {
            nfcPermissionDialog?.dismiss2()
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The listener is removed from both the root view's and the window decor view's observers,
        // and then the reference is dropped so a new view gets a fresh listener.
        keyboardLayoutListener?.let {
            view?.findViewById<View>(R.id.root)?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        keyboardLayoutListener = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        try {
            // The first branch runs only when the logger is enabled and NFC is on. The else
            // branch runs whenever NFC is unusable.
            if (MifareLog.getLogger().isEnabled() && UiUtils.isNfcAllowed()) {
                // Foreground dispatch is re-enabled only after a pause in which NFC was unusable.
                // The flag is set back to true even if enabling throws, so the call is not retried
                // on every resume.
                if (!nfcListenerRegistered) {
                    try {
                        MifareHelper.enableForegroundDispatch(requireActivity())
                    } catch (_: Exception) {
                    }
                    nfcListenerRegistered = true
                }
            } else {
                nfcListenerRegistered = false
                showNfcOff()
            }
        } catch (_: Exception) {
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        FeatureFlags.isCardModeTwoEnabled()
        // Posts CardStateRunnable2 with index 18, two seconds after the view exists.
        Handler(Looper.getMainLooper()).postDelayed(
            CardStateRunnable2(
                this,
                18
            ), 2000L
        )
    }

    /**
     * Hides the warning panel when it is visible and reaches up to the carousel area. For example,
     * with the dots visible, a panel top of 900 below a dots bottom of 880 leaves it shown, while
     * a panel top of 860 hides it. Without dots, the pager's bottom is the limit. Any exception
     * while measuring leaves the panel as it is.
     */
    fun updateWarningVisibility() {
        try {
            val container = warningMessageContainer
            if (container == null || container.getVisibility() != View.VISIBLE) {
                return
            }
            if (tabLayout.getVisibility() == View.VISIBLE) {
                // warning must overlap the page dots to be hidden
                if (warningMessageContainer!!.getTop() > tabLayout.getBottom()) {
                    return
                }
            } else if (warningMessageContainer!!.getTop() > cardScroller.getBottom()) {
                return
            }
        } catch (_: java.lang.Exception) {
            return
        }
        // hideWarning is told whether the warning button was visible at this moment, and passes
        // that to its delayed runnable.
        hideWarning(buttonWarning.getVisibility() == View.VISIBLE)
    }

    /**
     * Starts an issue flow. The shared issue state is cleared first, so nothing from an earlier
     * issue leaks in. The new number, colour index, card name and profile are then filled in, and
     * the colour is looked up by the profile's colour id in the issue prices map. A profile
     * without a colour looks up the null key.
     */
    fun startVirtualCardIssue(
        cardNumber: String?, selectedCardType: String, virtualCardId: Int,
        cardProfile: CardProfile?
    ) {
        sharedVirtualCardIssueViewModel.clearState()
        sharedVirtualCardIssueViewModel.cardNumber = cardNumber
        sharedVirtualCardIssueViewModel.colorIndex = virtualCardId
        sharedVirtualCardIssueViewModel.setCardName(selectedCardType)
        sharedVirtualCardIssueViewModel.cardProfile = cardProfile
        val colors = (virtualCardViewModel.issuePricesLive.getValue() as HashMap<Int?, CardColor?>?)
            ?: HashMap<Int?, CardColor?>()
        sharedVirtualCardIssueViewModel.cardColor = colors.get(cardProfile?.color?.id)
        // A new continue sheet is created and shown only when the current one is not visible. The
        // old instance is dismissed first in a try, because it may never have been added.
        if (!mVirtualCardContinueBottomSheetDialogFragment.isVisible()) {
            try {
                mVirtualCardContinueBottomSheetDialogFragment.dismiss()
            } catch (_: Exception) {
            }
            mVirtualCardContinueBottomSheetDialogFragment = VirtualCardContinueSheet((activity as FastPayActivity).getCardMode())
            mVirtualCardContinueBottomSheetDialogFragment.show(
                mFragmentManager,
                "VirtualCardContinueBottomSheetDialogFragment"
            )
        }
    }

    /**
     * Clears nfcListenerRegistered, so the next onResume with NFC usable enables foreground
     * dispatch again. It then shows only the off view with its title and records stateOff through
     * setNfcState.
     */
    fun showNfcOff() {
        nfcListenerRegistered = false
        nfcSearchImageView.setVisibility(View.INVISIBLE)
        nfcTransitionImageView.setVisibility(View.INVISIBLE)
        nfcReadImageView.setVisibility(View.INVISIBLE)
        nfcSuccessImageView.setVisibility(View.INVISIBLE)
        nfcFailImageView.setVisibility(View.INVISIBLE)
        nfcOffImageView.setVisibility(View.VISIBLE)
        cardStateDescription.setText(getString(R.string.nfcTitleOff))
        setNfcState(stateOff)
    }

    /**
     * Sets the buttons, logo, texts and warning panel for the selected card. Any running panel
     * animation is cancelled and the panel is asked to hide first. The cases are checked in order:
     * a card awaiting activation, a status other than 200 or a missing card number, an outdated
     * status or top-up need, an expired date, a limited date, and finally the normal state.
     * Without network access, both buttons are hidden at the end whatever the case.
     */
    fun updateCheckButton(hasActivationCard: Boolean) {
        DebugLog.logDebug("VIR_POS", "updateCheckButton start", false)
        cancelWarningAnimations()
        hideWarning(false)
        // For a card awaiting activation, the wide balance button is kept INVISIBLE so it holds
        // its space, and the warning button carries the activation action. The method returns
        // early, so the status checks below never run for such a card.
        if (hasActivationCard) {
            DebugLog.logDebug("VIR_POS", "updateCheckButton card for activate", false)
            buttonBalance.setVisibility(View.VISIBLE)
            buttonBalance.setText(getString(R.string.virtualCardActivationButton))
            buttonBalance.setBackgroundResource(R.drawable.bg_warning_button)
            buttonWarning.setText(getString(R.string.virtualCardActivationButton))
            buttonWarning.setBackgroundResource(R.drawable.bg_warning_button)
            buttonBalance.setVisibility(View.INVISIBLE)
            buttonWarning.setVisibility(View.VISIBLE)
            logoView.setVisibility(View.INVISIBLE)
            cardStateDescription.setVisibility(View.INVISIBLE)
            warningMessageText.setText(getString(R.string.virtualCardWarningActivation))
            staticStateLogo.setImageResource(R.drawable.ic_virtcard_listcardblocked)
            staticStateLogo.setVisibility(View.VISIBLE)
            cardStateWarningDescription.setVisibility(View.VISIBLE)
            cardStateWarningDescription.setText(getString(R.string.virtCardTitleActivation))
            DebugLog.logDebug("VIRTUAL_WARNING_UP", "6", false)
            showWarning()
            if (!App.isNetworkAllowed) {
                buttonBalance.setVisibility(View.INVISIBLE)
                buttonWarning.setVisibility(View.GONE)
            }
            return
        }
        DebugLog.logDebug("VIR_POS", "updateCheckButton default card", false)
        // The selected card key is read from the regional settings group, the same value
        // getSavedCardIndex looks up.
        val key: String = UiUtils.getString(SettingsKeys.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region), "virtual-card-selected", "")!!
        // Status 200 with a known card number counts as a usable card; anything else goes to the
        // pending or problem texts.
        if (virtualCardViewModel.getCardStatus(key) != 200 || (virtualCardViewModel.cardItemsLive.getValue() as HashMap<String, CardListItem>?)?.get(key)
                ?.number.isNullOrEmpty()
        ) {
            buttonBalance.setVisibility(View.INVISIBLE)
            buttonBalance.setBackgroundResource(R.drawable.bg_warning_button)
            logoView.setVisibility(View.INVISIBLE)
            cardStateDescription.setVisibility(View.INVISIBLE)
            val status = virtualCardViewModel.getCardStatus(key)
            // Chooses the warning text from the status. -1 or 0 means waiting for payment, or an
            // extension in progress if the card already has a number. 1 or 2 means an issue in
            // progress, or an extension that may be free. -2 or 3 means frozen, with the restore
            // value formatted in. Any other status asks for a status update. For example, status
            // 1, a card number, an entry of 5 in statusMapLive and an extend price of 0 for it
            // give the free-extension text.
            val statusText: String = when (status) {
                -1, 0 -> {
                    val number = (virtualCardViewModel.cardItemsLive.getValue() as HashMap<String, CardListItem>?)?.get(key)?.number
                    if (!number.isNullOrEmpty()) getString(R.string.virtualCardWarningExtendProcess)
                    else getString(R.string.virtualCardWarningWaitPayment)
                }
                1, 2 -> {
                    val number = (virtualCardViewModel.cardItemsLive.getValue() as HashMap<String, CardListItem>?)?.get(key)?.number
                    if (!number.isNullOrEmpty()) {
                        val orderId = (virtualCardViewModel.statusMapLive.getValue() as HashMap<String, Int>?)?.get(key)
                        if (orderId != null && virtualCardViewModel.getExtendPrice(orderId) <= 0) getString(R.string.virtualCardWarningExtendFreeProcess)
                        else getString(R.string.virtualCardWarningExtendProcess)
                    } else getString(R.string.virtualCardWarningIssurProcessing)
                }
                -2, 3 -> String.format(
                    getString(R.string.virtualCardWarningFroze),
                    Formatters.formatValue(requireActivity(), FeatureFlags.getCardIssueRestoreValue())
                )
                else -> getString(if (App.isNetworkAllowed) R.string.virtualCardWarningStatusRequired else R.string.virtualCardWarningOnlineStatusRequired)
            }
            warningMessageText.setText(statusText)
            val status2 = virtualCardViewModel.getCardStatus(key)
            // The refresh icon marks the frozen statuses -2 and 3; every other pending status
            // shows the waiting icon.
            staticStateLogo.setImageResource(when (status2) {
                -2, 3 -> R.drawable.ic_virtcard_listcard_refresh
                else -> R.drawable.ic_virtcard_listcard_expectation
            })
            staticStateLogo.setVisibility(View.VISIBLE)
            cardStateWarningDescription.setVisibility(View.VISIBLE)
            val status3 = virtualCardViewModel.getCardStatus(key)
            // The title follows the same status groups as the warning text above, so the two
            // always describe the same case.
            cardStateWarningDescription.setText(when (status3) {
                -2, 3 -> getString(R.string.virtCardTitleRenewCard)
                -1, 0 -> getString(R.string.virtCardTitlePayWaiting)
                1, 2 -> {
                    val number = (virtualCardViewModel.cardItemsLive.getValue() as HashMap<String, CardListItem>?)?.get(key)?.number
                    if (!number.isNullOrEmpty()) {
                        val orderId2 = (virtualCardViewModel.statusMapLive.getValue() as HashMap<String, Int>?)?.get(key)
                        if (orderId2 != null && virtualCardViewModel.getExtendPrice(orderId2) <= 0) getString(R.string.virtCardTitleExtendProcess)
                        else getString(R.string.virtCardTitlePayWaiting)
                    } else getString(R.string.virtCardTitleIssueCard)
                }
                else -> getString(if (App.isNetworkAllowed) R.string.virtCardTitleUpdateNow else R.string.virtCardTitleOnlineUpdateRequired)
            })
            showWarning()
        } else {
            DebugLog.logDebug("STATE", "0", false)
            buttonBalance.setVisibility(if (App.isNetworkAllowed) View.VISIBLE else View.GONE)
            // A usable card whose status is outdated or needs a top-up shows the update-status
            // warning with normal button styling. The warning button stays GONE here.
            if (virtualCardViewModel.isStatusOutdated(key) || virtualCardViewModel.isCardNeedTopup(key)) {
                buttonBalance.setText(getString(R.string.cardNumberBalanceButtonText))
                buttonBalance.setBackgroundResource(R.drawable.bg_button)
                buttonWarning.setText(getString(R.string.cardNumberBalanceButtonText))
                buttonWarning.setBackgroundResource(R.drawable.bg_button)
                buttonBalance.setVisibility(View.INVISIBLE)
                buttonWarning.setVisibility(View.GONE)
                logoView.setVisibility(View.INVISIBLE)
                cardStateDescription.setVisibility(View.INVISIBLE)
                warningMessageText.setText(getString(if (App.isNetworkAllowed) R.string.virtualCardWarningStatusRequired else R.string.virtualCardWarningOnlineStatusRequired))
                staticStateLogo.setImageResource(R.drawable.ic_virtcard_listcard_expectation)
                staticStateLogo.setVisibility(View.VISIBLE)
                cardStateWarningDescription.setVisibility(View.VISIBLE)
                cardStateWarningDescription.setText(getString(if (App.isNetworkAllowed) R.string.virtCardTitleUpdateNow else R.string.virtCardTitleOnlineUpdateRequired))
                showWarning()
            } else {
                DebugLog.logDebug("STATE", "2", false)
                // An expired card offers the extend action in the warning button and shows its
                // expiry date, converted from the server's full format to the app's day format. If
                // building that text fails, a fully shown panel is hidden instead.
                if (virtualCardViewModel.getExpDateStatus(key) == VirtualCardExpDateStatus.EXPIRED) {
                    buttonBalance.setText(getString(R.string.virtualCardExtendButton))
                    buttonBalance.setBackgroundResource(R.drawable.bg_warning_button)
                    buttonWarning.setText(getString(R.string.virtualCardExtendButton))
                    buttonWarning.setBackgroundResource(R.drawable.bg_warning_button)
                    buttonBalance.setVisibility(View.INVISIBLE)
                    buttonWarning.setVisibility(if (App.isNetworkAllowed) View.VISIBLE else View.GONE)
                    logoView.setVisibility(View.INVISIBLE)
                    cardStateDescription.setVisibility(View.INVISIBLE)
                    try {
                        warningMessageText.setText(
                            String.format(
                                getString(R.string.virtualCardWarningExpired),
                                SettingsStore2.reformatDate(
                                    virtualCardViewModel.getCardExpiry(key),
                                    DateFormats.getServerFull(),
                                    DateFormats.getAppUpToDay()
                                )
                            ))
                        staticStateLogo.setImageResource(R.drawable.ic_virtcard_listcardblocked)
                        staticStateLogo.setVisibility(View.VISIBLE)
                        cardStateWarningDescription.setVisibility(View.VISIBLE)
                        cardStateWarningDescription.setText(getString(R.string.virtCardTitleExpiry))
                        showWarning()
                    } catch (_: Exception) {
                        if (slideState == PanelState.SHOW) {
                            hideWarning(false)
                        }
                    }
                } else {
                    // The normal card restores the animated NFC logo and the balance styling. Only
                    // a LIMITED expiry status shows a warning with the coming expiry date;
                    // otherwise a fully shown panel is hidden.
                    buttonBalance.setText(getString(R.string.cardNumberBalanceButtonText))
                    buttonBalance.setBackgroundResource(R.drawable.bg_button)
                    buttonWarning.setText(getString(R.string.cardNumberBalanceButtonText))
                    buttonWarning.setBackgroundResource(R.drawable.bg_button)
                    logoView.setVisibility(View.VISIBLE)
                    cardStateDescription.setVisibility(View.VISIBLE)
                    staticStateLogo.setVisibility(View.INVISIBLE)
                    cardStateWarningDescription.setVisibility(View.INVISIBLE)
                    if (virtualCardViewModel.getExpDateStatus(key) == VirtualCardExpDateStatus.LIMITED) {
                        buttonBalance.setVisibility(View.INVISIBLE)
                        buttonWarning.setVisibility(if (App.isNetworkAllowed) View.VISIBLE else View.GONE)
                        warningMessageText.setText(
                            String.format(
                                getString(R.string.virtualCardWarningExpire),
                                SettingsStore2.reformatDate(
                                    virtualCardViewModel.getCardExpiry(
                                        key
                                    ), DateFormats.getServerFull(), DateFormats.getAppUpToDay()
                                )
                            )
                        )
                        showWarning()
                    } else {
                        if (slideState == PanelState.SHOW) {
                            hideWarning(false)
                        }
                    }
                }
            }
        }
        // Network access overrides every branch above: the balance button keeps its space but is
        // invisible, and the warning button is removed.
        if (!App.isNetworkAllowed) {
            buttonBalance.setVisibility(View.INVISIBLE)
            buttonWarning.setVisibility(View.GONE)
        }
    }

    /**
     * Starts the search loop only when the read loop is not running, so a read in progress is not
     * cut off. While reading, the call is skipped entirely, and the visible view does not change.
     */
    fun startNfcSearchAnimation() {
        if (!animNFCRead.isRunning()) {
            nfcSearchImageView.setVisibility(View.VISIBLE)
            nfcTransitionImageView.setVisibility(View.INVISIBLE)
            nfcReadImageView.setVisibility(View.INVISIBLE)
            nfcSuccessImageView.setVisibility(View.INVISIBLE)
            nfcFailImageView.setVisibility(View.INVISIBLE)
            nfcOffImageView.setVisibility(View.INVISIBLE)
            animNFCSearch.start()
        }
    }

    /**
     * Unlike startNfcSearchAnimation, this always switches to the search view and restarts its
     * loop, even during a read.
     */
    fun showNfcSearch() {
        CommonUtils.postIconUpdate(this, 20, nfcSearchImageView)
        nfcSearchImageView.setVisibility(View.VISIBLE)
        animNFCSearch.start()
        nfcTransitionImageView.setVisibility(View.INVISIBLE)
        nfcReadImageView.setVisibility(View.INVISIBLE)
        nfcSuccessImageView.setVisibility(View.INVISIBLE)
        nfcFailImageView.setVisibility(View.INVISIBLE)
        nfcOffImageView.setVisibility(View.INVISIBLE)
    }

    /**
     * Only acts when the panel is not already hidden. It cancels current animations, marks
     * SLIDEDOWN, plays the slide-in-down animation for 150 ms and removes the warning button. It
     * then posts a b_2 runnable with the show flag after 100 ms. Because cancelWarningAnimations
     * runs first, a panel still sliding up is reset before the slide down starts.
     */
    fun hideWarning(show: Boolean) {
        if (slideState != PanelState.HIDE) {
            cancelWarningAnimations()
            slideState = PanelState.SLIDEDOWN
            warningShowAnimation = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.warning_anim_slide_in_down
            )
            warningShowAnimation?.setDuration(150L)
            warningMessageContainer?.startAnimation(warningShowAnimation)
            buttonWarning.setVisibility(View.GONE)
            Handler(Looper.getMainLooper()).postDelayed(b_2(3, this, show), 100L)
        }
    }

    /**
     * Posts CardStateRunnable2 with index 19 after 100 ms, only from HIDE or SLIDEDOWN. Calls
     * while the panel is sliding up or fully shown are ignored, so repeated updates do not restart
     * the panel.
     */
    fun showWarning() {
        if (slideState == PanelState.HIDE) {
            Handler(Looper.getMainLooper()).postDelayed(CardStateRunnable2(this, 19), 100L)
        } else if (slideState == PanelState.SLIDEDOWN) {
            Handler(Looper.getMainLooper()).postDelayed(CardStateRunnable2(this, 19), 100L)
        }
    }
}
