/*
 * Shows the purchase screen for a transport card: the card's name and number, the chosen
 * operation's description, the price, a payment method row and a remember-card checkbox.
 * onCreateView reads the card, operation and price from the activity-shared
 * SharedCardInfoViewModel and sets which rows are visible from the SBP-only flag and the price. It
 * also starts loading tariffs and payment methods into PurchaseFragmentViewModel and registers
 * observers and click listeners that call back into this fragment. showPaymethod redraws the
 * payment method row for a saved method or a new card. The remaining members wrap the fragment's
 * context in FragmentContextWrapper and create a ComponentManager lazily, so Hilt injection and
 * view model factories resolve through this fragment.
 */
package app.ui

import app.ui3.FragmentCallback
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.binding.BoundObserver
import kotlin.text.replace
import app.core.AppCore
import app.common2.DateFormats
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.di.ComponentManager
import app.di.FragmentContextWrapper
import component.GeneratedComponentHolder
import androidx.core.content.ContextCompat as DrawableLoader
import app.ui2.SettingsStore as PreferenceStore
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem
import ru.cyvezo.transport.fragment.PurchaseFragmentViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

class PurchaseFragment : Fragment(), GeneratedComponentHolder {

    companion object {
        const val INITIAL_STATE = 0
    }

    var contextWrapper: FragmentContextWrapper? = null
    var getContextFixDisabled = false

    @Volatile
    var componentManager: ComponentManager? = null
    val componentManagerLock = Any()
    /**
     * Set by the first call of either onAttach overload, so the component type check runs at most
     * once per instance.
     */
    var injected = false

    /**
     * purchaseViewModel is scoped to this fragment, while cardInfoViewModel is the activity's
     * instance, so values set elsewhere in the activity are read here.
     */
    val purchaseViewModel: PurchaseFragmentViewModel by viewModels()
    val cardInfoViewModel: SharedCardInfoViewModel by activityViewModels()

    /**
     * Drops trailing zeros and always uses a dot: 12345 kopecks shows as "123.45", 1050 as "10.5"
     * and 5000 as "50".
     */
    val priceFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))

    /**
     * Stays -1 until showPaymethod records the index of the method it shows.
     */
    @JvmField var selectedPosition = -1
    @JvmField val selectedItems = ArrayList<PaymethodItem?>()

    @JvmField var pendingRefresh = false

    lateinit var childManager: FragmentManager

    lateinit var paymethodIcon: ImageView
    lateinit var paymethodControlFlag: ImageView

    lateinit var paymethodNumber: TextView
    lateinit var paymethodNumberOnly: TextView
    lateinit var paymethodExpdate: TextView
    lateinit var paymethodNewCard: TextView

    lateinit var paymethodDivider: View

    lateinit var paymethodChangeView: FrameLayout
    lateinit var rateTextDivider: View
    lateinit var rateText: TextView
    lateinit var warningText: TextView
    lateinit var checkBoxDivider: View
    lateinit var rememberCheckBox: CheckBox
    lateinit var payText: TextView
    lateinit var priceText: TextView
    lateinit var rootView: View

    lateinit var cardName: TextView
    lateinit var cardNumber: TextView
    lateinit var paymethodView: View
    lateinit var sbpPaymethod: View
    lateinit var bankCardPayment: View

    lateinit var sectorTitle: TextView

    @JvmField var pendingDialog: PaymethodsBottomSheetDialogFragment? = null

    /** The screen's root (the payment method sheet is sized from its height), for the Java listeners. */
    @JvmField var root: View? = null

    /** The child fragment manager the payment method sheet is shown in, for the Java listeners. */
    @JvmField var mFragmentManager: FragmentManager? = null

    /**
     * Double-checked locking: the second null check stops two threads that both passed the first
     * check from each building a manager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * While detached, this returns null unless the Hilt get-context fix is disabled; otherwise it
     * returns the wrapper, creating it on first use.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !getContextFixDisabled) {
            return null
        }
        initializeComponentContext()
        return contextWrapper
    }

    /**
     * viewModels() uses this factory, so PurchaseFragmentViewModel is built by Hilt's fragment
     * factory, which falls back to the default one.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * The wrapper is created only once, and getContextFixDisabled is read at the same time from
     * the unwrapped context.
     */
    fun initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentContextWrapper(super.getContext(), this)
            getContextFixDisabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        // The flag is set before the cast, so a second onAttach does not repeat the check.
        if (!injected) {
            injected = true
            // The component has nothing to inject here; only its type is checked
            (generatedComponent() as FragmentComponentEntryPoint).javaClass
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_purchase, container, false)

        childManager = childFragmentManager
        // root and mFragmentManager mirror rootView and childManager as nullable fields for
        // listeners written in Java.
        mFragmentManager = childFragmentManager

        rootView = view.rootView
        root = view.rootView

        sbpPaymethod = view.findViewById(R.id.sbpPayment)
        bankCardPayment = view.findViewById(R.id.bCardPayment)

        // A Ref is used so the observers below share one mutable holder of the saved payment
        // method, read from the regional settings group with an empty string as default.
        val paymethod = Ref.ObjectRef<String>()
        paymethod.element = PreferenceStore.getString(SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup), "paymethod", "")!!

        // Loading starts only when card payment is offered and the price is not exactly zero; a
        // null price counts as nonzero here.
        if (!cardInfoViewModel.getSbpOnly() && (cardInfoViewModel.getPrice() == null || cardInfoViewModel.getPrice() != 0)) {
            val model = purchaseViewModel
            model.viewModelScope.launch {
                // Each list is fetched only if still null, so data already in the surviving view
                // model is kept when the view is recreated; a null provider leaves the value null.
                if (model.tariffs.value == null) {
                    model.tariffs.value = model.provider?.getTariffs()
                }

                if (model.paymethods.value == null) {
                    model.paymethods.value = model.provider?.getPaymethods()
                }
            }

            purchaseViewModel.loading.observe(viewLifecycleOwner, BoundObserver(6, this, paymethod))
        }

        paymethodView = view.findViewById(R.id.paymethod)

        // SBP-only with a nonzero price shows the method row with the SBP option in place of the
        // bank card option; every other case hides the SBP option.
        if (cardInfoViewModel.getSbpOnly() && (cardInfoViewModel.getPrice() == null || cardInfoViewModel.getPrice() != 0)) {
            paymethodView.visibility = View.VISIBLE
            sbpPaymethod.visibility = View.VISIBLE
            bankCardPayment.visibility = View.GONE
        } else {
            sbpPaymethod.visibility = View.GONE
        }

        // A price of exactly zero overrides both branches above and hides all payment rows; a null
        // price keeps what was set above.
        if (cardInfoViewModel.getPrice() != null && cardInfoViewModel.getPrice() == 0) {
            sbpPaymethod.visibility = View.GONE
            bankCardPayment.visibility = View.GONE
            paymethodView.visibility = View.GONE
        }

        paymethodIcon = view.findViewById(R.id.paymethodIcon)
        paymethodControlFlag = view.findViewById(R.id.controlFlag)
        paymethodNumber = view.findViewById(R.id.paymethodNumber)
        paymethodNumberOnly = view.findViewById(R.id.paymethodNumberOnly)
        paymethodExpdate = view.findViewById(R.id.paymethodExpdate)
        paymethodDivider = view.findViewById(R.id.paymethodDivider)
        paymethodNewCard = view.findViewById(R.id.paymethodNewCard)
        rateTextDivider = view.findViewById(R.id.rateTextDivider)
        paymethodChangeView = view.findViewById(R.id.paymethodChangeView)

        paymethodControlFlag.setImageDrawable(DrawableLoader.getDrawable(requireActivity(), R.drawable.ic_expand_more_city))

        sectorTitle = view.findViewById(R.id.sectorTitle)

        // The sector title appears only when the card has more than one sector; if no listed
        // sector matches the card's sector id, the title keeps its layout text.
        if (cardInfoViewModel.getSectors().keys.size > 1) {
            for (sector in FeatureFlags.getCardSectors()) {
                if (sector.sector == cardInfoViewModel.getSectorId()) {
                    sectorTitle.text = sector.name
                }
            }

            sectorTitle.visibility = View.VISIBLE
        } else {
            sectorTitle.visibility = View.GONE
        }

        cardName = view.findViewById(R.id.titleCardName)
        cardNumber = view.findViewById(R.id.titleCardNumber)

        rateText = view.findViewById(R.id.rateText)
        warningText = view.findViewById(R.id.warningText)

        rememberCheckBox = view.findViewById(R.id.rememberCheckBox)
        checkBoxDivider = view.findViewById(R.id.rememberTopDivider)

        payText = view.findViewById(R.id.payText)
        priceText = view.findViewById(R.id.priceText)

        // On SBP-only screens the method row gets no click listener, so the method cannot be
        // changed.
        if (!cardInfoViewModel.getSbpOnly()) {
            paymethodChangeView.setOnClickListener(PaymethodClickListener(this, 0))
        }

        // The !! calls below throw when the card operation or price is missing; the catch then
        // clears the shared sector, operation and price and switches to the card tab, or shows the
        // splash fragment if that also fails.
        try {
            rememberCheckBox.setOnCheckedChangeListener { _: CompoundButton?, checked: Boolean ->
                purchaseViewModel.saveCard.value = checked
            }

            cardNumber.text = SettingsStore2.abbreviate(cardInfoViewModel.getCardNumber(), false)

            if (cardInfoViewModel.getCardName() == null || cardInfoViewModel.getCardName()!!.isEmpty()) {
                cardName.visibility = View.GONE
            } else {
                cardName.text = cardInfoViewModel.getCardName()
            }

            val cardOperationItem = cardInfoViewModel.getCardOperation()!!
            rateText.text = cardOperationItem.description

            // Operation type 1 shows the warning and the change label; any other type uses the add
            // label.
            if (cardOperationItem.type == 1) {
                warningText.visibility = View.VISIBLE
                payText.text = getString(R.string.cardChange)
            } else {
                warningText.visibility = View.GONE
                payText.text = getString(R.string.cardAdd)
            }

            // A positive price replaces either label above with the pay label.
            if (cardInfoViewModel.getPrice()!! > 0) {
                payText.text = getString(R.string.cardPay)
            }

            // The price is held in kopecks: 12345 is divided to 123.45 and shown as "123.45 ₽".
            priceText.text = priceFormat.format(cardInfoViewModel.getPrice()!! / 100f) + " ₽"

            // A price of zero or less hides the payment method, its dividers and the remember
            // checkbox.
            if (cardInfoViewModel.getPrice()!! <= 0) {
                paymethodControlFlag.visibility = View.GONE
                paymethodChangeView.visibility = View.GONE
                paymethodView.visibility = View.GONE
                rateTextDivider.visibility = View.GONE
                checkBoxDivider.visibility = View.GONE
                rememberCheckBox.visibility = View.GONE
            }
        } catch (e: Exception) {
            try {
                cardInfoViewModel.setSectorId(null)
                cardInfoViewModel.setCardOperation(null)
                cardInfoViewModel.setPrice(null)
                (requireActivity() as NewMainActivity).selectCardTab()
            } catch (ex: Exception) {
                NewMainActivity.showSplashFragment((requireActivity() as NewMainActivity), false, 3)
            }
        }

        // Set outside the try, so the pay button gets its listener even after the fallback above
        // has run.
        payText.setOnClickListener(PaymethodClickListener(this, 1))

        // The tariffs observer receives the same paymethod holder as the loading observer; the
        // other three observers differ only by their number.
        purchaseViewModel.tariffs.observe(viewLifecycleOwner, FragmentCallback(0, this, paymethod))
        purchaseViewModel.selectedTariff.observe(viewLifecycleOwner, CardEventObserver(this, 1))
        purchaseViewModel.price.observe(viewLifecycleOwner, CardEventObserver(this, 2))
        purchaseViewModel.purchased.observe(viewLifecycleOwner, CardEventObserver(this, 3))

        if (cardInfoViewModel.getSbpOnly()) {
            checkBoxDivider.visibility = View.GONE
            rememberCheckBox.visibility = View.GONE
            // Unchecking fires the listener set above when the box was checked, so saveCard
            // becomes false.
            rememberCheckBox.isChecked = false

            paymethodNewCard.visibility = View.GONE

            checkBoxDivider.visibility = View.GONE
        }

        setHasOptionsMenu(true)

        return view
    }

    /**
     * Fills the payment method row from a saved method, or from a new card when paymethod is null,
     * and keeps the dividers and remember checkbox in step with that choice.
     */
    fun showPaymethod(paymethod: PaymethodItem?, index: Int) {
        if (paymethod != null) {
            // matchCardType gives a drawable id for the method's name, or 0 when none matches,
            // which hides the icon but keeps its space.
            val matchCardType = AppCore.matchCardType(paymethod.name)

            if (matchCardType != 0) {
                paymethodIcon.visibility = View.VISIBLE
                paymethodIcon.setImageDrawable(DrawableLoader.getDrawable(requireActivity(), matchCardType))
            } else {
                paymethodIcon.visibility = View.INVISIBLE
            }

            var paymethodNum = paymethod.name

            // Widen the masked part, if there is one, until the number has at least 16 characters
            while (paymethodNum!!.length < 16 && paymethodNum.contains("*")) {
                // Each pass doubles every asterisk: "1234*5678" (9 characters) grows to 10, then
                // 12, then 16 as "1234********5678"; a name without "*" is left unchanged.
                paymethodNum = paymethodNum.replace("*", "**")
            }

            // Every four characters become one group followed by a space, so the example reads
            // "1234 **** **** 5678 " with a trailing space; a remainder shorter than four is kept
            // as is.
            var pairs = Pattern.compile("....").matcher(paymethodNum)

            paymethodNumber.text = pairs.replaceAll("$0 ")

            // Both views get the same text; which one is visible depends on whether the method has
            // an expiry date.
            pairs = Pattern.compile("....").matcher(paymethodNum)

            paymethodNumberOnly.text = pairs.replaceAll("$0 ")

            // expdate is dereferenced with !!, so it must be non-null here; a non-empty value is
            // converted from the server's month format to the app's expiry format.
            if (paymethod.expdate!!.isNotEmpty()) {
                paymethodExpdate.text = SettingsStore2.reformatDate(paymethod.expdate, DateFormats.getServerUpToMonth(), DateFormats.getAppExpDate())

                paymethodExpdate.visibility = View.VISIBLE

                paymethodNumber.visibility = View.VISIBLE
                paymethodNumberOnly.visibility = View.GONE
            } else {
                paymethodExpdate.text = ""
                paymethodExpdate.visibility = View.INVISIBLE

                paymethodNumber.visibility = View.INVISIBLE
                paymethodNumberOnly.visibility = View.VISIBLE
            }

            // A saved method is already stored, so the remember option is hidden and unchecked.
            checkBoxDivider.visibility = View.GONE
            rememberCheckBox.visibility = View.GONE
            rememberCheckBox.isChecked = false

            paymethodNewCard.visibility = View.GONE
        } else {
            // No method means a new card: the remember option appears only when the feature flag
            // is on and the price is positive.
            checkBoxDivider.visibility = if(FeatureFlags.hasCardPurchaseOne() && cardInfoViewModel.getPrice()!! > 0) View.VISIBLE else View.GONE

            rememberCheckBox.visibility = if(FeatureFlags.hasCardPurchaseOne() && cardInfoViewModel.getPrice()!! > 0) View.VISIBLE else View.GONE

            paymethodNumber.visibility = View.INVISIBLE
            paymethodNumberOnly.visibility = View.GONE
            paymethodExpdate.visibility = View.INVISIBLE

            paymethodNewCard.visibility = View.VISIBLE

            paymethodIcon.visibility = View.VISIBLE
            paymethodIcon.setImageDrawable(DrawableLoader.getDrawable(requireActivity(), R.drawable.ic_new_card))
        }

        // Recorded in both branches, so selectedPosition always matches the row last shown.
        selectedPosition = index
    }

    /**
     * Views inflated by this fragment get a FragmentContextWrapper as their context instead of the
     * activity's.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)

        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = contextWrapper
        // The check passes on the first attach, when no wrapper exists yet, and otherwise only
        // when the wrapper still belongs to the same activity.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initializeComponentContext()
        if (!injected) {
            injected = true
            (generatedComponent() as FragmentComponentEntryPoint).javaClass
        }
    }
}
