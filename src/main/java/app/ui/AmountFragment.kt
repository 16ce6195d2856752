/*
 * Lets the user pick an amount for the card held in SharedCardInfoViewModel, through an edit field
 * and a seek bar kept within the selected operation item's limits. Amounts are whole hundredths,
 * shown divided by 100 with up to two decimals and a ruble sign. onCreateView reads the card and
 * its limits, derives scaleFactor, then fills the views and wires listeners that share the
 * fragment's fields and one DecimalFormat. The remaining members are Hilt plumbing: a component
 * manager built once, a wrapped context, and an injection guard shared by both onAttach overloads.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.common2.SettingsStore2
import app.ui2.ActivityScopeProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.roundToInt
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel

class AmountFragment : Fragment(), GeneratedComponentManager<Any> {

    /**
     * Lower and upper limits in hundredths, copied from the operation item; both stay 0 if that
     * read fails.
     */
    @JvmField
    var minAmount: Int = 0
    @JvmField
    var maxAmount: Int = 0
    lateinit var amountDescription: TextView
    lateinit var addButton: TextView
    lateinit var cardNameView: TextView
    lateinit var amountEditText: EditText
    @JvmField
    var pendingFlag = false
    /**
     * Amount where the seek bar's scale bends (see computeSeekValue); onCreateView replaces the
     * 2000 default.
     */
    @JvmField
    var scaleFactor: Float = 2000f
    lateinit var seekBar: AppCompatSeekBar

    var contextReady = false
    var componentContext: Context? = null
    var contextInitialized = false

    /**
     * Returns null only while the host has no context and the wrapper is not flagged as
     * initialized; otherwise the Hilt wrapper is created on demand and returned.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextInitialized) {
            return null
        }
        ensureComponentContext()
        return componentContext
    }

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()

    /**
     * Double-checked locking on the volatile field, so concurrent callers share one
     * FragmentComponentManager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Builds the wrapper only once; contextInitialized keeps the flag read from the host context
     * at that moment, and getContext consults it.
     */
    fun ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextInitialized = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    var hiltInjected = false

    /**
     * hiltInjected lets only the first onAttach call, of either overload, request the component.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
        if (!hiltInjected) {
            hiltInjected = true
            generatedComponent() as AmountFragmentInjector
        }
    }

    /**
     * Created on first read of sharedCardInfoViewModel, with creation extras from the host
     * activity, so the fragment must be attached by then.
     */
    val viewModelLazy: kotlin.Lazy<SharedCardInfoViewModel> = ViewModelLazy(
        viewModelClass = SharedCardInfoViewModel::class,
        storeProducer = ActivityScopeProvider(this, 20)::viewModelStore,
        factoryProducer = ActivityScopeProvider(this, 21)::factory,
        extrasProducer = { requireActivity().defaultViewModelCreationExtras }
    )

    override val defaultViewModelProviderFactory:  ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    val sharedCardInfoViewModel: SharedCardInfoViewModel
        get() = viewModelLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_amount, container, false)

        cardNameView = rootView.findViewById(R.id.cardName)
        // getCardName() must not be null, since !! throws outside the try below; an empty name
        // hides the view instead of showing a blank line.
        if (sharedCardInfoViewModel.getCardName()!!.length > 0) {
            cardNameView.setText(sharedCardInfoViewModel.getCardName())
        } else {
            cardNameView.setVisibility(View.GONE)
        }

        val cardNumberView: TextView = rootView.findViewById(R.id.cardNumber)
        // A failed read, such as a null operation item, clears the selection and returns to the
        // card tab. If even that fails, the splash screen is shown. Either way the view is still
        // built, with both limits left at 0.
        try {
            cardNumberView.setText(SettingsStore2.abbreviate(sharedCardInfoViewModel.getCardNumber(), false))
            minAmount = sharedCardInfoViewModel.getCardOperationItem()!!.min
            maxAmount = sharedCardInfoViewModel.getCardOperationItem()!!.max
        } catch (e: Exception) {
            try {
                sharedCardInfoViewModel.setSelectedCard(null)
                sharedCardInfoViewModel.setCardOperationItem(null)
                sharedCardInfoViewModel.setSelectedAmount(null)
                val mainActivity: NewMainActivity = requireActivity() as NewMainActivity
                mainActivity.selectCardTab()
            } catch (ex: Exception) {
                val mainActivity2: NewMainActivity = requireActivity() as NewMainActivity
                NewMainActivity.showSplashFragment(mainActivity2, false, 3)
            }
        }

        val decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        // Bend point is 0.1% of the range, raised to min/70 when below min/100. Min 100 and max
        // 1500000 give 1499.9. Min 10000 and max 100000 give 90, which is under 100, so the result
        // is 10000/70 ≈ 142.86.
        scaleFactor = (maxAmount - minAmount).toFloat() * 0.001f
        if (scaleFactor < (minAmount.toFloat() / 100.0f)) {
            scaleFactor = minAmount.toFloat() / 70.0f
        }

        amountDescription = rootView.findViewById(R.id.amountDescription)
        amountDescription.setText(
            String.format(
                getString(R.string.amountFromTo),
                decimalFormat.format(minAmount.toFloat() / 100.0f),
                decimalFormat.format(maxAmount.toFloat() / 100.0f)
            ) + " \u20bd"
        )

        addButton = rootView.findViewById(R.id.addText)
        addButton.setText(getString(R.string.cardAmountNext))
        addButton.setOnClickListener(ScreenClickListener(this, 6))

        seekBar = rootView.findViewById(R.id.seekbar)
        // Progress runs 0..10000 and starts at the saved amount divided by 100, or at 0.
        seekBar.setMax(10000)
        if (sharedCardInfoViewModel.getSelectedAmount() != null) {
            seekBar.setProgress(sharedCardInfoViewModel.getSelectedAmount()!! / 100)
        } else {
            seekBar.setProgress(0)
        }

        seekBar.setOnSeekBarChangeListener(AmountSeekBarListener(this, decimalFormat))

        amountEditText = rootView.findViewById(R.id.paymentEditText)
        val editFilter: Array<InputFilter> = amountEditText.getFilters()
        // Adds a length cap to the existing filters: maxAmount's digit count plus one for the
        // point. For example, 1500000 allows 8 characters; below 100 the cap is 4.
        val len = if (maxAmount >= 100) (maxAmount.toString() + ".").length else 4
        val lengthFilter = InputFilter.LengthFilter(len)
        val combinedFilter: Array<InputFilter> = editFilter.plus<InputFilter>(lengthFilter)
        amountEditText.setFilters(combinedFilter)
        amountEditText.setText(decimalFormat.format(minAmount.toFloat() / 100.0f))

        amountEditText.setOnEditorActionListener(FormEditorActionListener(this, 0))
        amountEditText.addTextChangedListener(AmountTextWatcher(this, decimalFormat))
        setHasOptionsMenu(true)

        try {
            amountEditText.requestFocus()
            val imm: InputMethodManager = requireActivity().getSystemService("input_method") as InputMethodManager
            // The keyboard is requested 100 ms after focus; errors in this step are swallowed so
            // the screen still opens.
            amountEditText.postDelayed({ imm.showSoftInput(amountEditText, 0) }, 100)
        } catch (e: Exception) {
        }

        try {
            // A previously chosen amount replaces the min value written into the field above.
            if (sharedCardInfoViewModel.getSelectedAmount() != null) {
                amountEditText.setText(decimalFormat.format(sharedCardInfoViewModel.getSelectedAmount()!!.toFloat() / 100.0f))
            }
        } catch (e: Exception) {
        }

        return rootView
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val cloned = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment get the Hilt context wrapper rather than the plain host
        // context.
        return cloned.cloneInContext(FragmentComponentManager.createContextWrapper(cloned, this))
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        // A repeated attach must come from the same activity the existing wrapper was built for.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        ensureComponentContext()
        if (!hiltInjected) {
            hiltInjected = true
            generatedComponent() as AmountFragmentInjector
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        // Piecewise-linear mapping: values from min up to scaleFactor fill the first 75% of maxProgress,
        // values from scaleFactor up to max fill the rest.
        @JvmStatic
        fun computeSeekValue(fragment: AmountFragment, min: Int, max: Int, progress: Int, maxProgress: Int): Int {
            // Both pieces meet at breakPoint when progress equals scaleFactor; min maps to 0. Take
            // maxProgress 10000, min 100, scaleFactor 1499.9 and progress 800: breakPoint is 7500,
            // and 7500·(100−800)/(100−1499.9) ≈ 3750.
            val breakPoint = (0.75f * maxProgress.toFloat()).roundToInt()
            if (progress < fragment.scaleFactor) {
                val scaledMin = breakPoint * min
                val scaledProgress = breakPoint * progress
                return ((scaledMin - scaledProgress) / (min - fragment.scaleFactor)).roundToInt()
            } else {
                // Line through (scaleFactor, breakPoint) and (max, maxProgress); with the numbers
                // above, progress 1500000 returns 10000.
                val numerator = maxProgress.toFloat() * fragment.scaleFactor - breakPoint.toFloat() * max - (maxProgress - breakPoint).toFloat() * progress
                val denominator = fragment.scaleFactor - max
                return (numerator / denominator).roundToInt()
            }
        }
    }
}
