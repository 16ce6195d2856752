/*
 * Runs a card fast-pay flow as one activity that swaps screens in and out of R.id.content.
 * onCreate binds the views and loads settings. It then either calls initContent at once or first
 * adds a PinPadFragment, which initContent removes if it is still visible. Most navigation methods
 * launch a job object on lifecycleScope and return at once. The held screen fields, the toolbar
 * state in currentMode and the view models, above all sharedCardInfoViewModel's operation and
 * purchaseMode, are the shared state that onBackPressed reads to choose the previous step. Toolbar
 * colour and visibility go through applyToolbarMode, showWhiteToolbar and showColoredToolbar,
 * which keep currentMode in step.
 */
package ru.cyvezo.transport.activity

import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.nfc.NfcAdapter
import android.nfc.cardemulation.CardEmulation
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.work.impl.WorkManagerImpl

import app.common.CommonUtils
import app.core.AppCore
import dagger.hilt.android.AndroidEntryPoint
import deeplink.DeeplinkCardIssueData
import app.card.error.StatusException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import app.ui2.AmountFragmentContinuation
import app.ui2.ChangeRateAction
import app.ui2.FastPayIntentHandler
import app.ui2.FastPayObserver
import app.ui2.FastPayResetRunnable
import app.ui2.HideLoadViewsJob
import app.ui2.PaymentMethodLauncher
import app.ui2.PinPadFragment
import app.ui2.SettingsStore as PrefsStore
import app.ui2.PurchaseFragmentLauncher
import app.ui2.ServerConnectCoroutine
import app.ui2.ShowBalanceAction
import app.ui2.ShowOperationInfoAction
import app.ui2.ShowOperationsHistorySuspend
import app.ui2.ShowVirtualCardJob
import app.ui2.TagLogClickListener
import app.ui2.TransportCardFragment2
import app.ui2.UpdateLoadViewsJob
import virtualcard.workmanager.SessionIds
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.ui.AmountFragment
import app.ui.CardBalanceFragment
import app.ui.CardNumberLookup
import app.ui.ChangeRateFragment
import app.ui.ClearCacheCoroutine
import app.ui.loadRegions
import app.ui.pollUntilIdle
import app.ui.refreshWallet
import app.ui.syncCardStatuses
import app.ui.updateShortcuts
import app.ui.OperationFragment
import app.ui.OperationsListFragment
import app.ui.PayErrorFragment
import app.ui.PayWaitingFragment
import app.ui.PayWebFragment
import app.ui.PurchaseFragment
import app.ui.SelectPaymentFragment
import app.ui.TripsListFragment
import app.ui.VirtualCardFragment
import kotlinx.coroutines.CoroutineScope

import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.card.CardIssueOperation
import ru.cyvezo.transport.api.models.info.RegionItem
import ru.cyvezo.transport.api.models.operation.OperationItem
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.HCEService
import ru.cyvezo.transport.virtualcard.VirtualCardShortcutHelper

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Hilt injects the activity through its Hilt_FastPayActivity base, and the view models below are
 * created lazily with viewModels(), scoped to this activity.
 */
@AndroidEntryPoint
class FastPayActivity : Hilt_FastPayActivity() {
    /**
     * Holds a VirtualCardFragment. setControlsEnabled changes its two buttons, and on Back a true
     * showDetails value in its view model leads to reset with mask 27.
     */
    @JvmField
    var optionsFragment: VirtualCardFragment? = null
    /**
     * Holds an AmountFragment and is checked first on Back, where a visible one leads to reset
     * with mask 31. The confirmFragment branch reads its isHidden, and a null value counts as not
     * hidden.
     */
    @JvmField
    var payFragment: AmountFragment? = null
    /**
     * Holds a ChangeRateFragment. On Back it goes to showConfirmation(true) when payFragment is
     * hidden, otherwise to showStatusScreen(true).
     */
    @JvmField
    var confirmFragment: ChangeRateFragment? = null
    /**
     * This field and operationFragment both lead Back to showConfirmation(false) when either is
     * visible.
     */
    @JvmField
    var amountFragment: PurchaseFragment? = null
    @JvmField
    var operationFragment: CardBalanceFragment? = null
    /**
     * Holds an OperationFragment. On Back, operation type 0 leads to showConfirmation(true), and
     * any other type, or a null operation, leads to showPayment(true).
     */
    @JvmField
    var cardFragment: OperationFragment? = null
    /**
     * Holds a TripsListFragment, and a visible one sends Back to showConfirmation(true).
     */
    @JvmField
    var paymentFragment: TripsListFragment? = null
    /**
     * While its fragment is visible, the card_number and shortcut intent handlers return at once,
     * and Back steps through the WebView's history before it offers to leave.
     */
    @JvmField
    var webFragment: PayWebFragment? = null
    @JvmField
    var statusFragment: OperationsListFragment? = null
    /**
     * Back cancels this fragment, null-safely, and resets with mask 31 when it or cardListFragment
     * is visible.
     */
    @JvmField
    var receiptFragment: PayErrorFragment? = null
    @JvmField
    var cardListFragment: SelectPaymentFragment? = null
    @JvmField
    var topUpFragment: PayWaitingFragment? = null
    /**
     * Replaced by a new instance on each showVirtualCardIssue call. When visible, Back is passed
     * to its handleExitPress.
     */
    @JvmField
    var virtualCardIssueFragment: TransportCardFragment2? = null
    /**
     * Set in onCreate when a secure pin exists. initContent removes it from the fragment manager
     * if it is still visible.
     */
    @JvmField
    var pinpadFragment: PinPadFragment? = null
    /**
     * The first Back press on the root screen sets this flag and shows snackbarPressToExit, and
     * the next press while it is still set calls finishAffinity. onPause and onResume both clear
     * it and dismiss the snackbar.
     */
    @JvmField
    var exitPending: Boolean = false
    /**
     * The same two-press rule as exitPending, applied only to the web page once its WebView has no
     * back history.
     */
    @JvmField
    var webExitPending: Boolean = false

    /**
     * Remembered so that onResume can apply it again to whichever toolbar is the support action
     * bar at that time.
     */
    @JvmField
    var homeUpEnabled: Boolean = false
    /**
     * Set to true only when a card_number extra matched a saved user card. The shortcut path sets
     * it to false.
     */
    @JvmField
    var cardFromIntent: Boolean = false
    /**
     * Bound in onCreate right after setContentView. Toolbar and title methods called before that
     * throw UninitializedPropertyAccessException.
     */
    lateinit var mainToolbar: Toolbar
    /**
     * The title and its subtitle (ToolbarCityTextView) live inside mainToolbar. The coloured
     * toolbar only gets its title text set, never a subtitle.
     */
    lateinit var toolbarTitle: TextView
    lateinit var toolbarSubtitle: TextView
    lateinit var toolbarColored: Toolbar
    lateinit var toolbarColoredTitle: TextView
    /**
     * Passed by setCityTitle as the clickable subtitle. Null or empty hides the subtitle.
     */
    @JvmField
    var city: String? = ""
    /**
     * resetLayout hides both load views, and setSplashState shows loadViewBlue.
     */
    lateinit var loadView: View
    lateinit var loadViewBlue: View
    lateinit var blueBG: View

    /** The root view of the screen (activity_fast_pay). */
    var root: ViewGroup? = null

    // Toolbar modes; 0 means no mode applied yet
    @JvmField
    val MODE_WHITE: Int = 1
    @JvmField
    val MODE_BLUE: Int = 2
    @JvmField
    val MODE_SPLASH: Int = 3
    /**
     * In applyToolbarMode, MODE_SPLASH, MODE_PINPAD and MODE_BLUE differ only in status-bar
     * colour. Passed as the first argument of setToolbarMode, all three show the coloured toolbar
     * instead.
     */
    @JvmField
    val MODE_PINPAD: Int = 4

    /**
     * showWhiteToolbar and showColoredToolbar do nothing when this already equals their mode.
     * applyToolbarMode sets it back to 0, so the next show call applies itself in full.
     */
    @JvmField
    var currentMode: Int = 0
    /**
     * Makes initViewModels register its cache clear and WorkManager observers only once per
     * activity instance. Later calls only poll.
     */
    @JvmField
    var initialized: Boolean = false

    /**
     * When true, onResume leaves the action bar's home-as-up state as it is instead of applying
     * homeUpEnabled.
     */
    @JvmField
    var skipActionBarSync: Boolean = false

    val serverConnectViewModel: ServerConnectViewModel by viewModels()
    val regionMapViewModel: RegionMapViewModel by viewModels()
    val virtualCardViewModel: VirtualCardViewModel by viewModels()
    /**
     * Holds the chosen card's operation, purchaseMode, cardNumber, displayName and the virtualAuth
     * flag. The routing in checkCardAndLoad, showSectorOperations and onBackPressed reads these.
     */
    val sharedCardInfoViewModel: SharedCardInfoViewModel by viewModels()

    /**
     * Launches AmountFragmentContinuation on lifecycleScope with the flag. The job is cancelled
     * with the activity, and the caller does not wait for it.
     */
    fun loadCardInfo(z: Boolean) {
        lifecycleScope.launch(block = AmountFragmentContinuation(this@FastPayActivity, z, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Launches ShowBalanceAction. Back paths pass true, while Back from amountFragment or
     * operationFragment passes false.
     */
    fun showConfirmation(z: Boolean) {
        lifecycleScope.launch(block = ShowBalanceAction(this@FastPayActivity, z, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Launches ChangeRateAction. It is chosen when the operation's type is non-zero or the
     * operation is null.
     */
    fun showPayment(z: Boolean) {
        lifecycleScope.launch(block = ChangeRateAction(this@FastPayActivity, z, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * NEW_TASK together with CLEAR_TASK finishes every activity in the task, this one included,
     * and makes NewMainActivity the new root. TASK_ON_HOME sends Back from it to the home screen.
     */
    fun openMainActivity() {
        startActivity(
            Intent(this, NewMainActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_TASK_ON_HOME or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
    }

    /**
     * Passes the position and the OperationItem unchanged to ShowOperationInfoAction.
     */
    fun handleOperation(i: Int, operationItem: OperationItem) {
        lifecycleScope.launch(
            block = ShowOperationInfoAction(
                this@FastPayActivity,
                i,
                operationItem, null
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    fun showStatusScreen(z: Boolean) {
        lifecycleScope.launch(block = ShowOperationsHistorySuspend(this@FastPayActivity, z, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Launches PurchaseFragmentLauncher and is the final step of every path through
     * checkCardAndLoad except the PaymentMethodLauncher one.
     */
    fun refreshVirtualCard() {
        lifecycleScope.launch(block = PurchaseFragmentLauncher(this@FastPayActivity, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * virtualAuth is reset to false on each call and set to true only on one path. For example,
     * with hasCardPurchaseTwo true, purchaseMode null and both the zero and one flags false,
     * virtualAuth becomes true before refreshVirtualCard. With hasCardPurchaseTwo false, or
     * purchaseMode 0, refreshVirtualCard runs with virtualAuth false.
     */
    fun checkCardAndLoad(z: Boolean) {
        sharedCardInfoViewModel.virtualAuth = false
        if (FeatureFlags.hasCardPurchaseTwo()) {
            val itemParsed: Int? = sharedCardInfoViewModel.purchaseMode
            // A null purchaseMode takes the same path as any non-zero value.
            if (itemParsed == null || itemParsed.toInt() != 0) {
                if (FeatureFlags.hasCardPurchaseZero() || FeatureFlags.hasCardPurchaseOne()) {
                    lifecycleScope.launch(block = PaymentMethodLauncher(this@FastPayActivity, z, null) as suspend CoroutineScope.() -> Unit)
                    return
                } else {
                    sharedCardInfoViewModel.virtualAuth = true
                    refreshVirtualCard()
                    return
                }
            }
        }
        refreshVirtualCard()
    }

    /**
     * Builds a new TransportCardFragment2 from the deeplink data, which may be null. It is added
     * on top of the current content rather than replacing it.
     */
    fun showVirtualCardIssue(deeplinkCardIssueData: DeeplinkCardIssueData?) {
        blueBG.visibility = View.GONE
        dismissSnackbar()
        this.virtualCardIssueFragment = TransportCardFragment2(deeplinkCardIssueData)
        val beginTransaction =
            getSupportFragmentManager().beginTransaction()
        // The second animation only applies to fragments leaving in this same transaction, so for
        // this add only the slide-in-top enter animation runs.
        beginTransaction.setCustomAnimations(
            R.anim.fragment_transition_slide_in_top,
            R.anim.fragment_transition_slide_in_bottom
        )
        val transportCardFragment2 = this.virtualCardIssueFragment!!
        beginTransaction.add(R.id.content, transportCardFragment2, "virtual_card_issue_fragment")
        // commit is asynchronous, so the fragment attaches on a later pass of the main loop.
        // Committing after the state is saved throws IllegalStateException.
        beginTransaction.commit()
    }

    /** The toolbar mode of the payment-method list (the coloured toolbar). */
    @JvmField
    val MODE_COLORED_TOOLBAR: Int = MODE_BLUE

    /** The toolbar mode of the card screen (white). */
    @JvmField
    val whiteToolbarMode: Int = MODE_WHITE

    /** The blue background view behind the screen's content. */
    fun getBlueBackground(): View = blueBG

    /** Takes the screen back to its plain layout: no load view, the white toolbar shown. */
    fun resetLayout() {
        // Only visibility changes here. currentMode and the support action bar stay as they were,
        // so the next show call still compares against the earlier mode.
        loadView.visibility = View.GONE
        loadViewBlue.visibility = View.GONE
        mainToolbar.visibility = View.VISIBLE
        toolbarColored.visibility = View.GONE
    }

    /** The toolbar mode of the history and payment screens (white). */
    @JvmField
    val MODE_WHITE_TOOLBAR: Int = MODE_WHITE

    /** The toolbar mode of the operation screens (coloured). */
    @JvmField
    val MODE_OPERATION_TOOLBAR: Int = MODE_BLUE

    /** A sector operation of the card is under way (a sector was chosen on the balance). */
    @JvmField
    var operationPending: Boolean = false

    /** The sector chosen on the balance; null when none. */
    @JvmField
    var selectedSector: Int? = null

    /** The card's number or name went into the toolbar subtitle. */
    fun onCardInfoChanged() {
        // A non-empty display name wins. Otherwise SettingsStore.abbreviate(number, false) goes
        // into the subtitle, which is passed as not clickable.
        val number = sharedCardInfoViewModel.cardNumber
        val name = sharedCardInfoViewModel.displayName
        setToolbarTitle(getString(R.string.appBarTitleBalance), if (name.isNotEmpty()) name else SettingsStore.abbreviate(number, false), false)
    }

    /**
     * A sector was chosen on the balance: a top-up of a sum between min and max asks the amount;
     * a fixed sum goes to the purchase; any other operation is a change of tariff.
     */
    fun showSectorOperations(sector: Int, item: Any?) {
        // The operation is read only after setSelectedCard(sector). For example, type 0 with min
        // 100 and max 1000 asks for the amount, type 0 with min and max both 500 goes to
        // checkCardAndLoad(false), and type 2 goes to showPayment(false).
        selectedSector = sector
        operationPending = true
        sharedCardInfoViewModel.setSelectedCard(sector)
        val operation = sharedCardInfoViewModel.operation
        when {
            operation == null -> showPayment(false)
            operation.type != 0 -> showPayment(false)
            operation.min != operation.max -> showAmountInput(false)
            else -> checkCardAndLoad(false)
        }
    }

    /** No sector is chosen any more. */
    fun hideSectorOperations(reverse: Boolean) {
        // Only clears the two fields; no screen changes here.
        selectedSector = null
        operationPending = false
    }

    /** The operation history of the card ([reverse]: slides back). */
    fun showOperations(reverse: Boolean) = showStatusScreen(reverse)

    /** The trips of the card (TripsHistoryLauncher2). */
    fun showTrips(reverse: Boolean) {
        // Launches TripsHistoryLauncher2 on lifecycleScope.
        lifecycleScope.launch(block = app.ui2.TripsHistoryLauncher2(this@FastPayActivity, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Back, as the system Back button. */
    fun goBack() = onBackPressed()

    /**
     * The bank page finished: the card is read again (its status and balance); with [showCard]
     * the card screen is shown as well.
     */
    fun refreshMode(showCard: Boolean) {
        // The card is found by the number held in sharedCardInfoViewModel, then all cards refresh.
        // With showCard true, showCardSelection(false) resets with mask 15, so all three flags end
        // up false.
        virtualCardViewModel.refreshCardByNumber(virtualCardViewModel.findVidByNumber(sharedCardInfoViewModel.cardNumber))
        virtualCardViewModel.refreshAll(true)
        if (showCard) showCardSelection(false)
    }

    /** Shows (true) or hides (false) the screen's load view. */
    fun setLoadState(loading: Boolean) = showProgress(loading)

    /** Shows the amount input of the top-up ([reverse]: slides back from the right). */
    fun showAmountInput(reverse: Boolean) = loadCardInfo(reverse)

    /** Shows (true) or hides (false) the screen's load view. */
    fun setLoading(loading: Boolean) = showProgress(loading)

    /** The card issue whose payment is under way; null when none. */
    @JvmField var pendingOperation: CardIssueOperation? = null

    /**
     * Null clears the pending card issue.
     */
    fun setPendingOperation(operation: CardIssueOperation?) {
        pendingOperation = operation
    }

    /** Shows (true) or hides (false) the screen's load view. */
    fun showProgress(visible: Boolean) {
        // true launches UpdateLoadViewsJob through setCardInfoLoad(false), and false launches
        // HideLoadViewsJob through reloadData. setLoadState and setLoading share this behaviour.
        if (visible) setCardInfoLoad(false) else reloadData()
    }

    /** The card's check came back: its balance is shown ([z]: at the sector chosen), as [showConfirmation]. */
    fun showCardProgress(z: Boolean) = showConfirmation(z)

    /** Shows the virtual card screen with the given flags (see [reset]). */
    fun openMainScreen(showFront: Boolean, animateOut: Boolean, isBlocked: Boolean) {
        // Mask 0 passes all three flags unchanged to ShowVirtualCardJob.
        reset(this, showFront, animateOut, isBlocked, 0)
    }

    /** Enables or disables the card carousel's action buttons (off while a top-up is being started). */
    fun setControlsEnabled(enabled: Boolean) {
        // Does nothing while optionsFragment is null. Only clickability changes, not the buttons'
        // look.
        optionsFragment?.let {
            it.buttonBalance.isClickable = enabled
            it.buttonWarning.isClickable = enabled
        }
    }

    /** Shows or hides the blue background behind the screen's content. */
    fun setBlueBackground(visible: Boolean) {
        // Leaves currentMode unchanged, so a later toolbar show call does not know about this
        // change.
        blueBG.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The height the bottom sheets of the screen (issue, continue, card sheets) size themselves against. */
    fun getCardMode(): Int = getRootViewHeight()

    /** Shows (true) or ends (false) the splash state: the blue load view over the screen while it prepares. */
    fun setSplashState(visible: Boolean) {
        // applyToolbarMode runs after loadViewBlue is shown and hides the toolbars and blueBG but
        // not the load view. Ending the splash launches the same HideLoadViewsJob as reloadData.
        if (visible) {
            loadViewBlue.visibility = View.VISIBLE
            applyToolbarMode(MODE_SPLASH)
        } else {
            lifecycleScope.launch(block = HideLoadViewsJob(this@FastPayActivity, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    /**
     * Mask 15 forces the first two flags to false, so the third flag receives z. initContent's
     * call therefore passes true.
     */
    fun showCardSelection(z: Boolean) {
        setCardInfoLoad(false)
        reset(this, false, false, z, 15)
    }

    /**
     * A null mode picks colours from currentMode: MODE_BLUE keeps the gradient, and any other
     * value gives white. The support action bar is not switched here, so its colour lands on
     * whichever toolbar was last installed. Colouring errors are swallowed.
     */
    fun applyToolbarMode(mode: Int?) {
        try {
            if (mode == null) {
                if (currentMode == MODE_BLUE) {
                    window.setBackgroundDrawableResource(R.color.gradientWindowBackgroundEndColor)
                    supportActionBar?.setBackgroundDrawable(
                        ColorDrawable(
                            ContextCompat.getColor(this, R.color.actionBarColorBackgroundColor)
                        )
                    )
                    window.statusBarColor =
                        ContextCompat.getColor(this, R.color.statusBarColorBackgroundColor)
                    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
                } else {
                    window.setBackgroundDrawableResource(R.color.solidWhiteBackgroundColor)
                    supportActionBar?.setBackgroundDrawable(
                        ColorDrawable(
                            ContextCompat.getColor(this, R.color.actionBarWhiteBackgroundColor)
                        )
                    )
                    window.statusBarColor =
                        ContextCompat.getColor(this, R.color.statusBarWhiteBackgroundColor)
                    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
                }
            } else if (mode == MODE_SPLASH) {
                // Splash: gradient body and toolbar
                window.setBackgroundDrawableResource(R.color.gradientWindowBackgroundEndColor)
                supportActionBar?.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(this, R.color.actionBarColorBackgroundColor)
                    )
                )
                // Only this status-bar colour tells the splash apart from the pin pad and blue
                // branches.
                window.statusBarColor = ContextCompat.getColor(this, R.color.statusBarSplashColor)
                WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
            } else if (mode == MODE_PINPAD) {
                // Pinpad: gradient body and toolbar
                window.setBackgroundDrawableResource(R.color.gradientWindowBackgroundEndColor)
                supportActionBar?.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(this, R.color.actionBarColorBackgroundColor)
                    )
                )
                window.statusBarColor = ContextCompat.getColor(this, R.color.statusBarPinpadColor)
                WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
            } else if (mode == MODE_BLUE) {
                // Blue toolbar: gradient body, toolbar and status bar
                window.setBackgroundDrawableResource(R.color.gradientWindowBackgroundEndColor)
                supportActionBar?.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(this, R.color.actionBarColorBackgroundColor)
                    )
                )
                window.statusBarColor =
                    ContextCompat.getColor(this, R.color.statusBarColorBackgroundColor)
                WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
            } else {
                // Default: solid white
                window.setBackgroundDrawableResource(R.color.solidWhiteBackgroundColor)
                supportActionBar?.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(this, R.color.actionBarWhiteBackgroundColor)
                    )
                )
                window.statusBarColor =
                    ContextCompat.getColor(this, R.color.statusBarWhiteBackgroundColor)
                WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
            }
        } catch (Exception: Exception) {
        }

        // Hide both toolbars and the blue background
        this.mainToolbar.visibility = View.GONE
        this.toolbarColored.visibility = View.GONE
        this.blueBG.visibility = View.GONE

        // Setting the mode to 0 after hiding both toolbars makes the next showWhiteToolbar or
        // showColoredToolbar call apply in full, because neither mode is 0.
        this.currentMode = 0
    }

    /**
     * Runs only for a registered user with card mode two enabled, and otherwise hands over to
     * NewMainActivity. Intent extras are checked in a fixed order: shortcut first, then
     * card_number, and with neither the card selection is shown.
     */
    fun initContent() {
        if (SettingsStore2.isRegistered() && FeatureFlags.isCardModeTwoEnabled()) {
            try {
                // Removes a pin pad still on screen, then launches UpdateLoadViewsJob. A
                // fragment-manager exception is swallowed so that startup continues.
                val pinPad = this.pinpadFragment
                if (pinPad != null && pinPad.isVisible) {
                    val beginTransaction =
                        supportFragmentManager.beginTransaction()
                    val pinPadFragment = this.pinpadFragment!!
                    beginTransaction.remove(pinPadFragment)
                    beginTransaction.commit()
                    setCardInfoLoad(false)
                }
            } catch (Exception: Exception) {
            }

            // Passes through applyToolbarMode(MODE_SPLASH): gradient colours, both toolbars hidden
            // and currentMode set to 0.
            setToolbarMode(0, MODE_SPLASH)
            if (getIntent().hasExtra("shortcut") && FeatureFlags.isCardModeTwoEnabled()) {
                handleShortcutIntent(getIntent())
            } else if (getIntent().hasExtra("card_number")) {
                handleCardNumberIntent(getIntent())
            } else {
                showCardSelection(true)
            }

            // isNetworkAllowed was set in onCreate from DeviceUtils.hasInternetAccess(). Without
            // access, connecting is observed and ServerConnectCoroutine runs in the view model's
            // scope rather than the activity's.
            if (!App.isNetworkAllowed) {
                serverConnectViewModel.connecting.observe(
                    this,
                    FastPayObserver(this, 0)
                )
                val value = serverConnectViewModel
                value.viewModelScope.launch { ServerConnectCoroutine(value).run() }
            }

            virtualCardViewModel.syncCardStatuses()
            virtualCardViewModel.updateShortcuts()
            virtualCardViewModel.refreshAll(true)
            regionMapViewModel.refreshRegions()
            // Observers bound to this activity are removed when it is destroyed. Each initContent
            // call adds new FastPayObserver instances.
            regionMapViewModel.pendingItems.observe(this, FastPayObserver(this, 1))

            // The same no-animation resource is used for both enter and exit.
            overridePendingTransition(
                R.anim.fragment_transition_without_anim,
                R.anim.fragment_transition_without_anim
            )

            FeatureFlags.isCardModeTwoEnabled()
            sharedCardInfoViewModel.cardInfoLive.observe(this, FastPayObserver(this, 3))

            VirtualCardShortcutHelper.checkShortcuts()
        } else {
            openMainActivity()
        }
    }

    /**
     * The hidden keyboard and dismissed snackbar come first. The screen checks then run in a fixed
     * priority, so if two held fragments are visible at once, the earlier check handles Back.
     */
    override fun onBackPressed() {
        try {
            // With no focused view the window token is null. Any exception is swallowed so that
            // Back handling still continues.
            val systemService = getSystemService("input_method")
            val manager = systemService as InputMethodManager
            val currentFocus = getCurrentFocus()
            manager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        } catch (Exception: Exception) {
        }
        dismissSnackbar()

        // Each visible screen handles Back on its own; otherwise a second press within 3 s exits
        if (payFragment?.isVisible == true) {
            // Mask 31 forces all three flags to false, whatever was passed.
            reset(this, false, false, false, 31)
            return
        }
        if (paymentFragment?.isVisible == true) {
            showConfirmation(true)
            return
        }
        if (cardFragment?.isVisible == true) {
            if (sharedCardInfoViewModel.operation?.type == 0) {
                showConfirmation(true)
            } else {
                showPayment(true)
            }
            return
        }
        if (virtualCardIssueFragment?.isVisible == true) {
            virtualCardIssueFragment?.handleExitPress()
            return
        }
        // The purchase-mode test matches the PaymentMethodLauncher condition in checkCardAndLoad.
        // Otherwise a ranged sum returns to the amount input, for example type 1 with min 50 and
        // max 500. A fixed sum returns to confirmation for type 0 or to payment for other types.
        if (statusFragment?.isVisible == true) {
            if (FeatureFlags.hasCardPurchaseTwo() &&
                (FeatureFlags.hasCardPurchaseZero() || FeatureFlags.hasCardPurchaseOne())
            ) {
                val purchaseMode: Int? = sharedCardInfoViewModel.purchaseMode
                if (purchaseMode == null || purchaseMode.toInt() != 0) {
                    checkCardAndLoad(true)
                    return
                }
            }
            if (sharedCardInfoViewModel.operation?.type == 0) {
                // With a null operation both min and max read as null, so they count as equal and
                // the fixed-sum branch runs.
                if (sharedCardInfoViewModel.operation?.min != sharedCardInfoViewModel.operation?.max) {
                    loadCardInfo(true)
                } else {
                    showConfirmation(true)
                }
            } else {
                if (sharedCardInfoViewModel.operation?.min != sharedCardInfoViewModel.operation?.max) {
                    loadCardInfo(true)
                } else {
                    showPayment(true)
                }
            }
            return
        }
        // Routes like statusFragment but without the purchase-mode test.
        if (topUpFragment?.isVisible == true) {
            if (sharedCardInfoViewModel.operation?.type == 0) {
                if (sharedCardInfoViewModel.operation?.min != sharedCardInfoViewModel.operation?.max) {
                    loadCardInfo(true)
                } else {
                    showConfirmation(true)
                }
            } else {
                if (sharedCardInfoViewModel.operation?.min != sharedCardInfoViewModel.operation?.max) {
                    loadCardInfo(true)
                } else {
                    showPayment(true)
                }
            }
            return
        }
        if (cardListFragment?.isVisible == true || receiptFragment?.isVisible == true) {
            // cancel runs before the reset so that the error screen is closed out before the card
            // screen returns.
            receiptFragment?.cancel()
            reset(this, false, false, false, 31)
            return
        }
        if (amountFragment?.isVisible == true || operationFragment?.isVisible == true) {
            showConfirmation(false)
            return
        }
        if (confirmFragment?.isVisible == true) {
            // A null payFragment makes isHidden == true false, so Back goes to the status screen.
            if (payFragment?.isHidden == true) {
                showConfirmation(true)
            } else {
                showStatusScreen(true)
            }
            return
        }
        if (webFragment?.isVisible == true) {
            val webView = webFragment?.webView
            // The page's own history is used up first. Only a WebView with nothing to go back to
            // starts the two-press exit from the bank page.
            if (webView == null || !webView.canGoBack()) {
                if (webExitPending) {
                    webExitPending = false
                    dismissSnackbar()
                    reset(this, false, false, false, 31)
                    return
                }
                webExitPending = true
                showSnackbar(0, getString(R.string.snackbarPayExit))
                // FastPayResetRunnable(this, 0) is posted to the main looper 3000 ms later.
                Handler(Looper.getMainLooper()).postDelayed(FastPayResetRunnable(this, 0), 3000L)
                return
            }
            try {
                webFragment?.webView?.goBack()
            } catch (Exception: Exception) {
            }
            return
        }
        // Only consumes Back while details are shown, and otherwise falls through to the exit
        // logic below.
        if (optionsFragment?.isVisible == true) {
            val fragment = optionsFragment
            if (fragment != null) {
                val showDetails: Boolean? = fragment.viewModel.showDetails.value
                if (showDetails != null && showDetails) {
                    // Mask 27 (16+8+2+1) forces the first and third flags to false. Bit 4 is
                    // clear, so animateOut true gets through.
                    reset(this, false, true, false, 27)
                    return
                }
            }
        }
        if (exitPending) {
            exitPending = false
            // SettingsStore.mode is cleared, then finishAffinity finishes this activity and those
            // below it in the task that share its affinity.
            SettingsStore.mode = null
            finishAffinity()
            return
        }
        exitPending = true
        showSnackbar(0, getString(R.string.snackbarPressToExit))
        Handler(Looper.getMainLooper()).postDelayed(FastPayResetRunnable(this, 1), 3000L)
    }

    override fun onCreate(bundle: Bundle?) {
        // Fast pay always starts again on the card, as the main screen does from the splash: its
        // screens hold their data in constructors, so none is restored from a saved state.
        super.onCreate(null)
        AppCore.setCurrentActivity(this)
        App.isFastPayMode = true
        // Computed once per creation. initContent and onPause read this value, not a fresh check.
        App.isNetworkAllowed = DeviceUtils.hasInternetAccess()
        // Only a region id different from the current SettingsStore.region is acted on.
        // runBlocking holds the main thread until loadRegions returns. An id not in the loaded
        // list, or a missing extra read as 0 with no region 0, selects nothing.
        if (intent.hasExtra("region")) {
            val intExtra = intent.getIntExtra("region", 0)
            if (intExtra != SettingsStore.region) {
                val model = regionMapViewModel
                val regions = Ref.ObjectRef<List<RegionItem>>()
                regions.element = emptyList()
                runBlocking { loadRegions(model); regions.element = model.regionItems.value.orEmpty() }
                val item: RegionItem? = regions.element.firstOrNull { it.id == intExtra }
                if (item != null) {
                    regionMapViewModel.selectRegion(item)
                }
            }
        }

        // Settings must be loaded before the pin checks below and before initContent reads
        // SettingsStore2.
        SettingsStore2.loadSettings()

        setContentView(R.layout.activity_fast_pay)
        this.loadView = findViewById(R.id.loadView)
        this.loadViewBlue = findViewById(R.id.loadViewBlue)
        this.blueBG = findViewById(R.id.blueBG)
        this.root = findViewById<View?>(R.id.root) as ViewGroup?
        this.mainToolbar = findViewById<View>(R.id.mainToolbar) as Toolbar
        this.toolbarTitle =
            this.mainToolbar.findViewById<View>(R.id.ToolbarTitleTextView) as TextView
        this.toolbarSubtitle =
            this.mainToolbar.findViewById<View>(R.id.ToolbarCityTextView) as TextView
        this.toolbarColored = findViewById<View>(R.id.mainBlueToolbar) as Toolbar
        this.toolbarColoredTitle =
            this.toolbarColored.findViewById<View>(R.id.BlueToolbarTitleTextView) as TextView
        this.toolbarColored.findViewById<View>(R.id.BlueToolbarCityTextView) as TextView
        // The pin pad is used only when a pin is set and marked secure. Otherwise initContent runs
        // right away.
        if (!SettingsStore2.isPinSet() || !SettingsStore2.isPinSecure()) {
            initContent()
            return
        }
        SettingsStore.mode = null
        // blueBG is shown after this call because applyToolbarMode hides it.
        setToolbarMode(0, MODE_PINPAD)
        blueBG.visibility = View.VISIBLE
        dismissSnackbar()
        // A new PinPadFragment is built on each creation. Its two constructor arguments are passed
        // as they stand.
        this.pinpadFragment = PinPadFragment(8900, true)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.setCustomAnimations(
            R.anim.fragment_transition_slide_in_top,
            R.anim.fragment_transition_without_anim
        )
        val pinPadFragment = this.pinpadFragment!!
        beginTransaction.add(R.id.content, pinPadFragment, "pinpad_fragment")
        beginTransaction.commit()
        // An empty title, and the null subtitle hides the subtitle view.
        setToolbarTitle("", null, false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent is not called, so getIntent() in initContent still returns the intent that
        // created the activity.
        lifecycleScope.launch { FastPayIntentHandler(intent, this@FastPayActivity).handle() }
    }

    public override fun onPause() {
        super.onPause()
        // onPause records the current time and onResume sets it to -1.
        App.lastUpdateTime = System.currentTimeMillis()
        try {
            if (!App.isNetworkAllowed) {
                // Set only when the network was not allowed at creation. onResume sets it back to
                // false every time.
                serverConnectViewModel.loading = true
            }
        } catch (Exception: Exception) {
        }
        try {
            // A pending exit does not survive leaving the screen, and the next Back press starts
            // the two-press sequence again.
            if (exitPending) {
                exitPending = false
                snackbar?.dismiss()
            }
        } catch (Exception: Exception) {
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The home button acts as Back, but the result returned is still the one from super.
        val zOnOptionsItemSelected = super.onOptionsItemSelected(menuItem)
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        }
        return zOnOptionsItemSelected
    }

    fun reloadData() {
        lifecycleScope.launch(block = HideLoadViewsJob(this@FastPayActivity, null) as suspend CoroutineScope.() -> Unit)
    }

    fun setCardInfoLoad(z: Boolean) {
        lifecycleScope.launch(block = UpdateLoadViewsJob(this@FastPayActivity, z, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * reloadData runs first. A missing connection wins over the exception type. StatusException
     * codes go to fixed messages, and any other exception gets snackbarErrorException. For
     * example, -23 shows snackbarMifareUnsupported, and 502 falls through to the generic message.
     */
    fun handleError(exc: Exception) {
        var string: String
        reloadData()
        if (!DeviceUtils.hasInternetAccess()) {
            showSnackbar(0, getString(R.string.snackbarErrorConnection))
        } else if (exc is StatusException) {
            when (exc.statusCode) {
                -23 -> {
                    string = getString(R.string.snackbarMifareUnsupported)
                    showSnackbar(0, string)
                }

                -2 -> {
                    string = getString(R.string.snackbarErrorConnection)
                    showSnackbar(0, string)
                }

                2 -> showNetworkError()
                3 -> {
                    string = getString(R.string.snackbarError003)
                    showSnackbar(0, string)
                }

                // Codes 4 and 5 clear user data with clearUserData(false) and then move to
                // NewMainActivity, which clears the task.
                4, 5 -> {
                    SettingsStore2.clearUserData(false)
                    openMainActivity()
                }

                7 -> {
                    string = getString(R.string.snackbarError007)
                    showSnackbar(0, string)
                }

                8 -> {
                    string = getString(R.string.snackbarError008)
                    showSnackbar(0, string)
                    // After code 8's message, the stored phone code and payload in DeviceUtils are
                    // also cleared.
                    DeviceUtils.lastPhoneCode = null
                    DeviceUtils.lastPayload = null
                }

                else -> when (exc.statusCode) {
                    500 -> {
                        string = getString(R.string.snackbarError500)
                        showSnackbar(0, string)
                    }

                    503 -> {
                        string = getString(R.string.snackbarError503)
                        showSnackbar(0, string)
                    }

                    else -> {
                        // The range is 100 to 199, so 100 gives the current time and 199 gives 99
                        // minutes ahead. SimpleDateFormat and Calendar use the device's default
                        // locale and time zone.
                        if (100 <= exc.statusCode && exc.statusCode < 200) {
                            // 1XX codes carry the number of minutes until the operation is available again
                            val resources = getString(R.string.snackbarError1XX)
                            // Worked example: status 130 adds 30 minutes to the current time. The
                            // result is formatted day first, as "dd.MM.yyyy HH:mm", and inserted
                            // into the 1XX message.
                            val instance = Calendar.getInstance()
                            instance.add(
                                Calendar.MINUTE,
                                exc.statusCode - 100
                            )
                            val startTime = SimpleDateFormat("dd.MM.yyyy HH:mm").format(
                                instance.time
                            )
                            val strFormat = String.format(resources, startTime)
                            showSnackbar(0, strFormat)
                            return
                        } else {
                            string = getString(R.string.snackbarErrorException)
                            showSnackbar(0, string)
                        }
                    }
                }
            }
        } else {
            string = getString(R.string.snackbarErrorException)
            showSnackbar(0, string)
        }
    }

    /**
     * Ignored while the bank page is visible. The card must map to an id found in the regional
     * "virtual-card-user-set" preference, which is a "|"-separated list. For example, stored
     * "1111|2222" and a looked-up id "2222" shows the card, while any other id opens
     * NewMainActivity.
     */
    fun handleCardNumberIntent(intent: Intent?) {
        if (this.webFragment != null && (this.webFragment?.isVisible ?: false)) {
            return
        }
        try {
            val stringExtra = intent?.getStringExtra("card_number")
            var cardId: String? = null
            try {
                val model = virtualCardViewModel
                val objectRef = Ref.ObjectRef<Any?>()
                // A missing extra makes the !! throw. The inner catch swallows it, leaving cardId
                // null, which leads to NewMainActivity.
                runBlocking { CardNumberLookup(objectRef, model, stringExtra!!).lookup() }
                cardId = objectRef.element as String?
            } catch (Exception: Exception) {
            }

            // An empty id counts as not found.
            if (cardId != null && cardId.length != 0) {
                val strQ = PrefsStore.getString(
                    SettingsKeys.getRegionalVCardGroupName(
                        SettingsStore.regionGroup,
                        SettingsStore.region
                    ),
                    "virtual-card-user-set",
                    null
                )
                val userCards =
                    ArrayList(if (strQ != null) strQ.split("|") else emptyList())
                if (userCards.contains(cardId)) {
                    virtualCardViewModel.refreshCardByNumber(cardId)
                    this.cardFromIntent = true
                    showCardSelection(true)
                } else {
                    openMainActivity()
                }
            } else {
                openMainActivity()
            }
        } catch (Exception2: Exception) {
            openMainActivity()
        }
    }

    /**
     * Unlike the card_number path, an unknown shortcut still shows the card selection, only
     * without refreshing a card. Exceptions are swallowed before that step.
     */
    fun handleShortcutIntent(intent: Intent?) {
        if (this.webFragment != null && (this.webFragment?.isVisible ?: false)) {
            return
        }
        try {
            val stringExtra = intent?.getStringExtra("shortcut")
            val strQ = PrefsStore.getString(
                SettingsKeys.getRegionalVCardGroupName(
                    SettingsStore.regionGroup,
                    SettingsStore.region
                ),
                "virtual-card-user-set",
                null
            )
            if (ArrayList(if (strQ != null) strQ.split("|") else emptyList())
                    .contains(stringExtra)
            ) {
                virtualCardViewModel.refreshCardByNumber(stringExtra!!)
            }
        } catch (Exception: Exception) {
        }

        // Cleared here so that a card opened earlier from a card_number intent is not treated as
        // one.
        this.cardFromIntent = false
        showCardSelection(true)
    }

    fun showColoredToolbar() {
        try {
            if (currentMode != MODE_BLUE) {
                // Installing the coloured toolbar as the support action bar makes home-as-up and
                // setBackgroundDrawable apply to it.
                setSupportActionBar(this.toolbarColored)

                // Set gradient background and status bar for blue header
                window.setBackgroundDrawableResource(R.color.gradientWindowBackgroundEndColor)
                supportActionBar?.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(this, R.color.actionBarColorBackgroundColor)
                    )
                )
                window.statusBarColor =
                    ContextCompat.getColor(this, R.color.statusBarColorBackgroundColor)
                WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false

                mainToolbar.visibility = View.GONE
                toolbarColored.visibility = View.VISIBLE
                blueBG.visibility = View.VISIBLE
                currentMode = MODE_BLUE
            }
        } catch (Exception: Exception) {
        }
    }

    /**
     * The first argument picks the path and the second is read only when the first is 0. For
     * example, (0, MODE_SPLASH) hides both toolbars and leaves currentMode at 0. (MODE_SPLASH,
     * anything) shows the coloured toolbar and sets currentMode to MODE_BLUE.
     */
    fun setToolbarMode(i: Int, mode: Int?) {
        try {
            when (i) {
                0 -> applyToolbarMode(mode)
                MODE_WHITE -> showWhiteToolbar()
                MODE_BLUE -> showColoredToolbar()
                MODE_PINPAD -> showColoredToolbar()
                MODE_SPLASH -> showColoredToolbar()
                else -> applyToolbarMode(null)
            }
        } catch (Exception: Exception) {
        }
    }

    fun showWhiteToolbar() {
        try {
            if (currentMode != MODE_WHITE) {
                // Installs mainToolbar as the support action bar, so home-as-up and the colour
                // below apply to it.
                setSupportActionBar(this.mainToolbar)
                window.setBackgroundDrawableResource(R.color.solidWhiteBackgroundColor)
                supportActionBar?.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(this, R.color.actionBarWhiteBackgroundColor)
                    )
                )
                window.statusBarColor =
                    ContextCompat.getColor(this, R.color.statusBarWhiteBackgroundColor)
                WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false

                mainToolbar.visibility = View.VISIBLE
                toolbarColored.visibility = View.GONE
                blueBG.visibility = View.GONE

                currentMode = MODE_WHITE
            }
        } catch (Exception: Exception) {
        }
    }

    /**
     * The title always uses the unclickable colour. A null or empty subtitle is only hidden,
     * keeping its earlier text and click listener. Otherwise z picks the clickable colour and
     * TagLogClickListener(0), or the unclickable colour and TagLogClickListener(1).
     */
    fun setToolbarTitle(str: String?, str2: String?, z: Boolean) {
        toolbarTitle.text = str
        toolbarColoredTitle.text = str

        toolbarTitle.visibility = View.VISIBLE
        toolbarColoredTitle.visibility = View.VISIBLE

        CommonUtils.setTextColorFromResource(
            R.color.appToolbarTitleUnclickableColor,
            toolbarTitle
        )

        val subtitle = if (str2 == null || str2.length == 0) null else str2
        if (subtitle == null) {
            toolbarSubtitle.visibility = View.GONE
        } else if (z) {
            toolbarSubtitle.visibility = View.VISIBLE
            toolbarSubtitle.text = str2
            CommonUtils.setTextColorFromResource(
                R.color.appToolbarSubtitleClickableColor,
                toolbarSubtitle
            )
            toolbarSubtitle.setOnClickListener(TagLogClickListener(0))
        } else {
            toolbarSubtitle.visibility = View.VISIBLE
            toolbarSubtitle.text = str2
            CommonUtils.setTextColorFromResource(
                R.color.appToolbarSubtitleUnclickableColor,
                toolbarSubtitle
            )
            toolbarSubtitle.setOnClickListener(TagLogClickListener(1))
        }
    }

    fun setCityTitle(str: String?) {
        // The city becomes a clickable subtitle, and a null or empty city hides it.
        setToolbarTitle(str, city, true)
    }

    fun setHomeUpEnabled(z: Boolean) {
        // Stored even when no action bar exists yet, so onResume can apply it later.
        this.homeUpEnabled = z
        if (getSupportActionBar() != null) {
            val supportActionBar = getSupportActionBar()!!
            supportActionBar.setDisplayHomeAsUpEnabled(z)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The first call per instance runs ClearCacheCoroutine(2, null) and observes three WorkManager
     * tags with observers bound to this activity. A recreated activity starts with initialized
     * false and registers them again.
     */
    fun initViewModels() {
        if (this.initialized) {
            val viewModel = virtualCardViewModel
            viewModel.viewModelScope.launch { viewModel.pollUntilIdle() }
        } else {
            virtualCardViewModel.viewModelScope.launch(block = ClearCacheCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
            val workManager =
                WorkManagerImpl.getInstance(AppCore.getAppContext())
            workManager.getWorkInfosByTagLiveData(SessionIds.secondaryWorkTag()).observe(this, FastPayObserver(this, 4))
            workManager.getWorkInfosByTagLiveData(SessionIds.tertiaryWorkTag()).observe(this, FastPayObserver(this, 5))
            workManager.getWorkInfosByTagLiveData(SessionIds.primaryWorkTag()).observe(this, FastPayObserver(this, 6))
            initialized = true
        }
    }

    override fun onResume() {
        super.onResume()
        // -1 marks the screen as in the foreground, in contrast to the timestamp written in
        // onPause.
        App.lastUpdateTime = -1L
        AppCore.setCurrentActivity(this)

        try {
            val viewModel = virtualCardViewModel
            // A load still flagged as running is restarted on return.
            if (viewModel.isLoading) {
                viewModel.refreshAll(true)
            }
        } catch (_: Exception) {
        }

        try {
            serverConnectViewModel.loading = false
        } catch (Exception: Exception) {
        }

        try {
            if (!this.skipActionBarSync && getSupportActionBar() != null) {
                val supportActionBar = getSupportActionBar()!!
                supportActionBar.setDisplayHomeAsUpEnabled(this.homeUpEnabled)
            }
        } catch (Exception: Exception) {
        }

        // A visible snackbar whose duration is not -2 is dismissed on return.
        try {
            val current = snackbar
            if (current != null) {
                val dialog = current.dialog
                if (dialog != null && dialog.isVisible) {
                    val shown = snackbar
                    if (shown != null && shown.duration != -2) {
                        shown.dismiss()
                    }
                }
            }

            if (exitPending) {
                exitPending = false
                snackbar?.dismiss()
            }
        } catch (Exception: Exception) {
        }

        try {
            // setPreferredService only takes effect while this activity is in the foreground, so
            // it is set in each onResume. Without an NFC adapter, or with priority pay off,
            // nothing changes.
            if (SettingsStore2.isVirtualCardPriorityPay()) {
                val defaultAdapter = NfcAdapter.getDefaultAdapter(this)
                if (defaultAdapter != null) {
                    CardEmulation.getInstance(defaultAdapter).setPreferredService(
                        this, ComponentName(
                            this,
                            HCEService::class.java
                        )
                    )
                }
            }
        } catch (Exception: Exception) {
        }
    }

    companion object {
        /**
         * Matches currentMode's starting value, meaning no toolbar mode applied yet.
         */
        const val MODE_DEFAULT: Int = 0

        // Bits 1, 4 and 16 of the mask reset the matching flag to false
        @JvmStatic
        fun reset(
            fastPayActivity: FastPayActivity,
            z: Boolean,
            z2: Boolean,
            z3: Boolean,
            i: Int
        ) {
            // Local copies shadow the parameters so that the mask can clear them.
            var z2 = z2
            var z3 = z3
            // For example, mask 15 has bits 1 and 4 set and bit 16 clear, so z and z2 become false
            // while z3 passes through. Mask 0 passes all three unchanged.
            val z_ = if ((i and 1) != 0) false else z
            if ((i and 4) != 0) {
                z2 = false
            }
            if ((i and 16) != 0) {
                z3 = false
            }
            // The flags are passed to ShowVirtualCardJob in the order z_, false, null, z3, z2,
            // null, with z3 placed before z2.
            fastPayActivity.lifecycleScope.launch(
                block = ShowVirtualCardJob(
                    fastPayActivity,
                    z_,
                    false, null, z3, z2, null
                ) as suspend CoroutineScope.() -> Unit
            )
        }
    }
}
