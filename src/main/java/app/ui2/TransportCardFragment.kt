package app.ui2

import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.card.error.StatusException
import app.common2.FeatureFlags
import app.common2.MifareHelper
import app.common2.MifareLog
import app.ui.AmountFragment
import app.ui.CardBalanceFragment
import app.ui.CardNfcFragment
import app.ui.CardNumberFragment
import app.ui.ChangeRateFragment
import app.ui.FavoriteCardsFragment
import app.ui.NfcCardFragment
import app.ui.OperationsListFragment
import app.ui.PayErrorFragment
import app.ui.PayWaitingFragment
import app.ui.PayWebFragment
import app.ui.PurchaseFragment
import app.ui.SelectPaymentFragment
import app.ui.TripsListFragment
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import ru.cyvezo.transport.api.models.operation.OperationItem

/**
 * The transport card tab of the main activity: hosts, one at a time in its own R.id.content, the
 * steps of a physical card - read it by NFC (or enter its number), its balance per sector, the
 * change of tariff, the top-up amount, the payment method, the confirmation, the bank page, the
 * wait for the payment and its error, the attach-by-tap step, the operation history and the trips.
 * The card data lives in the activity's SharedCardInfoViewModel, so the steps share it. Each step
 * replaces the previous one with a slide in (forward) or a slide out (reverse, on Back) and sets
 * the activity's toolbar. FastPayActivity hosts the same steps outside the main activity.
 */
class TransportCardFragment : InjectableFragment(3) {

    @get:JvmName("cardInfoModelValue")
    val cardInfoModel: SharedCardInfoViewModel by activityViewModels()

    /** The toolbar look of the card steps (blue) and of the lists (white): NewMainActivity modes. */
    @JvmField val requestCode: Int = NewMainActivity.MODE_BLUE
    @JvmField val mode: Int = NewMainActivity.MODE_WHITE

    @JvmField var loadView: View? = null
    @JvmField var loadViewBlue: View? = null

    /** Set while the loading overlay is shown. */
    @JvmField var attachmentPending: Boolean = false

    /** A sector operation (top-up, change of tariff) has been started from the balance step. */
    var operationPending: Boolean = false

    /** Tags held to the phone are read only on the steps that show card data. */
    var nfcReadEnabled: Boolean = true

    // The steps; only the one last shown is attached.
    var nfcFragment: CardNfcFragment? = null
    var numberFragment: CardNumberFragment? = null
    var cardFragment: CardBalanceFragment? = null
    var rateFragment: ChangeRateFragment? = null
    var operationFragment: AmountFragment? = null
    var paymentFragment: SelectPaymentFragment? = null
    var topupFragment: PurchaseFragment? = null
    var webFragment: PayWebFragment? = null
    var confirmFragment: PayWaitingFragment? = null
    var pinFragment: PayErrorFragment? = null
    var attachCardFragment: NfcCardFragment? = null
    var balanceFragment: OperationsListFragment? = null
    var tripsFragment: TripsListFragment? = null
    var favoritesFragment: FavoriteCardsFragment? = null

    /** Armed by a first Back on the bank page; a second Back within 3 s leaves it. */
    var webExitPending: Boolean = false

    fun getCardInfoModel(): SharedCardInfoViewModel = cardInfoModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_transport_card, container, false)
        loadView = view.findViewById(R.id.loadView)
        loadViewBlue = view.findViewById(R.id.loadViewBlue)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            showFirstStep()
        }
        cardInfoModel.operationResult.observe(viewLifecycleOwner) { showOperationResult(it as OperationItem?) }
    }

    /**
     * The paid operation as the server holds it (read after the bank page and while waiting):
     * still unpaid (0, 2, 3), the wait; failed (100), the error; paid and to be written (1), the
     * tap that writes it, or where to write it on a phone that can't; otherwise the card is read
     * again (a virtual card from the carousel, whose check reads it anew).
     */
    private fun showOperationResult(item: OperationItem?) {
        when (item?.status) {
            null -> return
            0, 2, 3 -> if (confirmFragment?.isVisible != true) showPayWaiting()
            100 -> {
                confirmFragment?.cancelTimer()
                if (pinFragment?.isVisible != true) PayErrorLoader(this).load()
            }
            1 -> {
                confirmFragment?.cancelTimer()
                if (MifareLog.logger.isNfcEnabled()) {
                    if (attachCardFragment?.isVisible != true) showAttachCard()
                } else if (writeCardTerminalFragment?.isVisible != true) lifecycleScope.launch { WriteCardTerminalLauncher(this@TransportCardFragment).launch() }
            }
            else -> {
                restartCard()
                if (cardInfoModel.isVirtual) lifecycleScope.launch { VirtualCardLauncher(this@TransportCardFragment, false, false, "", false, "", true).launch() }
            }
        }
    }

    // ---- toolbar, loading, errors ----

    /** Applies toolbar look [code] (NewMainActivity.MODE_*) for the step about to be shown. */
    fun showMessageCode(code: Int) {
        (activity as? NewMainActivity)?.setToolbarMode(code, null)
    }

    private fun setTitle(title: String, subtitle: String?) {
        val activity = activity as? NewMainActivity ?: return
        NewMainActivity.updateToolbar(8, title, subtitle, activity, false)
    }

    private fun operationTitle(): String =
        getString(if (cardInfoModel.operation?.type == 0) R.string.appBarTitleOperationAdd else R.string.appBarTitleOperationChange)

    /**
     * Whether a tag held to the phone is read on the step shown: on, the activity gets tags by
     * foreground dispatch; off (bank page, waiting, error, attach), tags are left to that step.
     */
    fun setNfcState(enabled: Boolean) {
        nfcReadEnabled = enabled
        if (enabled && MifareLog.logger.isNfcEnabled()) {
            try {
                MifareHelper.enableForegroundDispatch(requireActivity())
            } catch (e: Exception) {
            }
        }
    }

    /** The loading overlay over the steps, blue over the blue card steps. */
    fun showLoading() = showLoading(stepFragments().any { it.isVisible && it !== favoritesFragment && it !== balanceFragment && it !== tripsFragment })

    fun showLoading(blue: Boolean) {
        attachmentPending = true
        loadViewBlue?.visibility = if (blue) View.VISIBLE else View.GONE
        loadView?.visibility = if (blue) View.GONE else View.VISIBLE
    }

    fun hideLoading() {
        attachmentPending = false
        loadView?.visibility = View.GONE
        loadViewBlue?.visibility = View.GONE
    }

    /** The overlay is shown: the steps ignore clicks meanwhile. */
    val isBusy: Boolean
        get() = attachmentPending

    /** The activity shows the message for [e]; the session errors (4, 5) restart the app there. */
    fun handleError(e: Throwable?) {
        hideLoading()
        val activity = activity as? NewMainActivity ?: return
        activity.handleError(e as? Exception ?: StatusException(-1))
    }

    /** A step other than the card reading one is shown (the activity keeps the keyboard insets). */
    fun hasVisibleOverlay(): Boolean =
        stepFragments().any { it.isVisible && it !== nfcFragment && it !== numberFragment }

    private fun stepFragments(): List<Fragment> = listOfNotNull(
        nfcFragment, numberFragment, cardFragment, rateFragment, operationFragment, paymentFragment,
        topupFragment, webFragment, confirmFragment, pinFragment, attachCardFragment, balanceFragment,
        tripsFragment, favoritesFragment
    )

    private fun showStep(step: Fragment, tag: String, reverse: Boolean) {
        val enter = if (reverse) R.anim.fragment_transition_without_anim else R.anim.fragment_transition_slide_in_left
        val exit = if (reverse) R.anim.fragment_transition_slide_in_right else R.anim.fragment_transition_without_anim
        childFragmentManager.beginTransaction()
            .setCustomAnimations(enter, exit)
            .replace(R.id.content, step, tag)
            .commit()
    }

    // ---- the steps ----

    /**
     * The first step: read the card by NFC on a device that has NFC, else enter its number. The
     * card data of a previous card is cleared.
     */
    private fun showFirstStep() {
        showMessageCode(requestCode)
        operationPending = false
        if (MifareLog.logger.isNfcEnabled()) {
            // The card that brought the activity's intent is read once.
            val step = CardNfcFragment(activity?.intent?.takeIf { it.hasExtra(NfcAdapter.EXTRA_TAG) }?.let { Intent(it) })
            activity?.intent?.removeExtra(NfcAdapter.EXTRA_TAG)
            nfcFragment = step
            showStep(step, "card_nfc_fragment", true)
            setNfcState(true)
            (activity as? NewMainActivity)?.updateToolbarWithCity(getString(R.string.appBarTitleTransportCard))
        } else {
            CardNumberOpener(this, true).open()
        }
    }

    /** The card number entry, opened from the reading step. */
    fun openCardStep(reverse: Boolean) = CardNumberOpener(this, reverse).open()

    /** Reads the card again from the first step (after an operation, a payment or a new card). */
    fun restartCard() {
        confirmFragment?.cancelTimer()
        hideLoading()
        cardInfoModel.clearState()
        showFirstStep()
    }

    /** The loading overlay while a virtual card of the carousel is checked (= the companion's refreshCard). */
    fun refreshCard() = showLoading()

    /** Loads the card data anew: the overlay, then the first step. */
    fun launchLoad(forceUpdate: Boolean = false) {
        showLoading()
        if (forceUpdate) {
            cardInfoModel.clearState()
        }
        showFirstStep()
    }

    /** The payment method is chosen (the payment step's choice): the confirmation. */
    fun showCardScreen() = openTopupStep(false)

    /** The purchase was created: its bank page, or, with nothing to pay, the card read again. */
    fun loadCardData() = CardCreateCoroutine(this).run()

    /** The balance per sector of the card that was read. */
    fun openPaymentDialog(reverse: Boolean) {
        hideLoading()
        lifecycleScope.launch { balanceCoroutine(reverse) }
    }

    /** The balance step shows the card: its number goes under the title. */
    fun onCardInfoChanged() {
        val number = cardInfoModel.cardNumber
        val name = cardInfoModel.displayName
        setTitle(getString(R.string.appBarTitleBalance), if (name.isNotEmpty()) name else app.common2.SettingsStore.abbreviate(number, false))
    }

    /**
     * A sector was chosen on the balance: a top-up of a sum between min and max asks the amount;
     * a fixed sum goes to the payment; any other operation is a change of tariff.
     */
    fun showSectorOperations(sector: Int, item: Any?) {
        operationPending = true
        val operation = cardInfoModel.operation
        when {
            operation == null -> showPayment(false)
            operation.type != 0 -> showPayment(false)
            operation.min != operation.max -> showAmountInput(false)
            else -> checkNfcAndStart(false)
        }
    }

    /** No sector is chosen any more. */
    fun hideSectorOperations(reverse: Boolean) {
        operationPending = false
    }

    /** The change of tariff of the chosen sector. */
    fun showPayment(reverse: Boolean) {
        showMessageCode(requestCode)
        val step = ChangeRateFragment()
        rateFragment = step
        showStep(step, "rate_fragment", reverse)
        setNfcState(true)
        setTitle(operationTitle(), null)
    }

    /** The top-up amount. */
    fun showAmountInput(reverse: Boolean) = OpenAmountFragmentTask(this, reverse).run()

    /**
     * The sum is set: with a choice of payment methods (saved bank card or SBP) that choice comes
     * first, else the confirmation.
     */
    fun checkNfcAndStart(reverse: Boolean) {
        if (FeatureFlags.hasCardPurchaseZero() || FeatureFlags.hasCardPurchaseOne()) {
            lifecycleScope.launch { PaymentSelectionLauncher(this@TransportCardFragment, reverse).launch(this) }
        } else {
            openTopupStep(reverse)
        }
    }

    /** The confirmation of the top-up or change, which creates the payment operation. */
    fun openTopupStep(reverse: Boolean) = PurchaseFragmentCoroutine(lifecycleScope, this).run()

    /** Back from the bank page: the wait for the payment's result. */
    fun showPayWaiting() = PayWaitingCoroutine(this).run()

    /** A tariff was chosen in the change of tariff: its sum (the name the tariff list calls; FastPayActivity.loadCardInfo). */
    fun showPayError(reverse: Boolean) = showAmountInput(reverse)

    /** A paid operation waits to be written: tap the card to attach it. */
    fun showAttachCard() {
        lifecycleScope.launch { attachCardCoroutine() }
    }

    /** The operation history of the card. */
    fun showOperations(reverse: Boolean) = OperationsListLoader(this, reverse).load()

    /** The trips of the card. */
    fun showTrips(reverse: Boolean) {
        lifecycleScope.launch { TripsHistoryLauncher(this@TransportCardFragment).launch() }
    }

    /** The favourite cards list. */
    fun showFavorites(item: Any?, reverse: Boolean) {
        showMessageCode(mode)
        val step = FavoriteCardsFragment()
        favoritesFragment = step
        showStep(step, "favorite_list_fragment", reverse)
        setNfcState(true)
        setTitle(getString(R.string.appBarTitleFavoriteCards), null)
    }

    /** Leaves the card tab for the main screen. */
    fun showMainScreen(autoOpen: Boolean) {
        (activity as? NewMainActivity)?.showHomeFragment(autoOpen)
    }

    fun goToMainScreen() = showMainScreen(false)

    /** Up from the balance of a card opened elsewhere (a virtual card): one step back. */
    fun goBack() = handleBack()

    /**
     * Back walks the steps backwards: payment steps to the sum, the sum and the change to the
     * balance, the balance and the lists to the first step; the bank page first walks its own
     * history, then leaves on a second Back within 3 s.
     */
    fun handleBack() {
        hideLoading()
        val operation = cardInfoModel.operation
        val askAmount = operation != null && operation.type == 0 && operation.min != operation.max
        when {
            webFragment?.isVisible == true -> {
                val webView = webFragment?.webView
                if (webView != null && webView.canGoBack()) {
                    webView.goBack()
                } else if (webExitPending) {
                    webExitPending = false
                    restartCard()
                } else {
                    webExitPending = true
                    (activity as? NewMainActivity)?.showSnackbar(0, getString(R.string.snackbarPayExit))
                    view?.postDelayed({ webExitPending = false }, 3000L)
                }
            }
            confirmFragment?.isVisible == true || pinFragment?.isVisible == true || attachCardFragment?.isVisible == true ||
                writeCardTerminalFragment?.isVisible == true -> restartCard()
            topupFragment?.isVisible == true || paymentFragment?.isVisible == true -> when {
                askAmount -> showAmountInput(true)
                operation != null && operation.type != 0 -> showPayment(true)
                else -> openPaymentDialog(true)
            }
            operationFragment?.isVisible == true || rateFragment?.isVisible == true -> {
                hideSectorOperations(true)
                openPaymentDialog(true)
            }
            balanceFragment?.isVisible == true || tripsFragment?.isVisible == true -> openPaymentDialog(true)
            numberFragment?.isVisible == true && MifareLog.logger.isNfcEnabled() -> showFirstStep()
            cardFragment?.isVisible == true || favoritesFragment?.isVisible == true -> restartCard()
            else -> (activity as? NewMainActivity)?.selectDefaultTab()
        }
    }

    companion object {
        /** [fragment] shows its loading overlay while a step loads (the steps' observers hide it). */
        @JvmStatic
        fun refreshCard(fragment: TransportCardFragment) = fragment.showLoading()

        /** Before the bank page or the end of an operation: the overlay goes. */
        @JvmStatic
        fun prepareForOperation(fragment: TransportCardFragment) = fragment.hideLoading()
    }

    /** The trips step under the name TripsHistoryLauncher uses (= tripsFragment). */
    var tripsListFragment: TripsListFragment?
        get() = tripsFragment
        set(value) {
            tripsFragment = value
        }

    /** The error screen that covers the step it failed on (= pinFragment, the PayErrorFragment step). */
    var errorFragment: PayErrorFragment?
        get() = pinFragment
        set(value) {
            pinFragment = value
        }

    /** The write-at-terminal screen is shown (WriteCardTerminalFragment clears it on close). */
    var writeCardFragment = false

    /** The number entry step under the name CardNumberOpener uses (= numberFragment). */
    var payFragment: CardNumberFragment?
        get() = numberFragment
        set(value) {
            numberFragment = value
        }

    /** The virtual card carousel shown inside the tab (VirtualCardLauncher). */
    var virtualCardFragment: app.ui.VirtualCardFragment2? = null

    /** The write-at-a-terminal step (WriteCardTerminalLauncher). */
    var writeCardTerminalFragment: app.ui.WriteCardTerminalFragment? = null

    /** The tab's sections the launchers select: the card and the payment. */
    val cardMenuItem: Int = 0
    val paymentMenuItem: Int = 1

    /** The section shown last (the tab has no menu of its own; the section is remembered). */
    var selectedMenuItem: Int = cardMenuItem

    fun selectMenuItem(item: Int) {
        selectedMenuItem = item
    }

    /** Up in the toolbar is shown on the steps after the first. */
    fun setBackEnabled(enabled: Boolean) {
        (activity as? NewMainActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    fun sharedViewModel(): SharedCardInfoViewModel = cardInfoModel
}
