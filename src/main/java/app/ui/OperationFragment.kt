/*
 * Shows the details of one operation: sector, shortened card number, time, amount, status title,
 * explanatory text and an optional action button. The operation either comes ready in the
 * constructor and is bound at once in onCreateView, or is loaded by operationId through
 * loadOperation in the view model's scope; the view model's operation LiveData also feeds
 * bindOperation. ensureContextWrapper, both onAttach overloads and onGetLayoutInflater wrap the
 * host context in a FragmentContextWrapper and request the component once. bindOperation also
 * reads card colours from two activity-scoped view models and feature flags, and the home menu
 * item routes back depending on the host activity and network state.
 */
package app.ui

import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.common2.DateFormats
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore as RegionConfig
import app.common2.SettingsStore2
import app.di.ComponentManager
import app.di.FragmentContextWrapper
import component.GeneratedComponentHolder
import dagger.hilt.android.flags.FragmentGetContextFix as HiltContexts
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.common.CommonUtils as TextColors
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.operation.OperationItem
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import ru.cyvezo.transport.fragment.OperationFragmentViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel

/**
 * Takes the operation either as ready data or as an id to load; parentScreenId and
 * fromMainActivity only steer the home-button handling in onOptionsItemSelected.
 */
class OperationFragment(operationId: Int, operationData: OperationItem?, parentScreenId: String?, fromMainActivity: Boolean) :
    Fragment(), GeneratedComponentHolder {
    companion object {
        const val DEFAULT_MODE = 0
    }

    private val parentScreenId = parentScreenId
    private val fromMainActivity = fromMainActivity
    private val operationId = operationId
    private val operationData = operationData

    /**
     * Shared with the activity; bindOperation reads its favoriteCards list to colour the card
     * badge when the operation's mode is not 2.
     */
    private val favoriteCardsViewModel by activityViewModels<FavoriteCardsViewModel>()
    /** The screen's own model (its hosts add it to the activity's content, not to a fragment). */
    private val viewModel by viewModels<OperationFragmentViewModel>()
    /**
     * Activity-scoped; for mode 2 it supplies the card, profile, extended-price and issue-price
     * maps that lead to a colour, plus findCardVisualInfo as the fallback.
     */
    private val viewModel2 by activityViewModels<VirtualCardViewModel>()

    /**
     * Built once by ensureContextWrapper and returned by getContext from then on.
     */
    private var _contextWrapper: FragmentContextWrapper? = null
    /**
     * Taken from the HiltContexts flag when the wrapper is built; while it is false, getContext
     * returns null once the base fragment has lost its context.
     */
    private var contextInjected = false
    /**
     * Set before the component is requested, so whichever onAttach overload runs second does not
     * request it again.
     */
    private var injected = false
    /**
     * Pattern "#.##" with US symbols gives at most two decimals, a dot separator and no trailing
     * zeros: 123.45 stays 123.45, 150.0 prints as 150.
     */
    private val numberFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))

    private lateinit var iconView: ImageView
    private lateinit var sectorName: TextView
    private lateinit var cardNumber: TextView
    private lateinit var time: TextView
    private lateinit var amount: TextView
    private lateinit var status: TextView
    private lateinit var cardColor: FrameLayout
    private lateinit var description: TextView
    private lateinit var statusTitle: TextView
    private lateinit var solution: TextView
    private lateinit var buttonOperation: Button

    private val componentLock = Any()

    /**
     * Lazy with componentLock as its lock, so concurrent generatedComponent calls create a single
     * ComponentManager.
     */
    private val componentManager by lazy(componentLock) {
        ComponentManager(this)
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun getContext(): Context? = when {
        super.getContext() == null && !contextInjected -> null
        else -> {
            ensureContextWrapper()
            _contextWrapper
        }
    }

    /**
     * The viewModel delegate resolves through this factory, which wraps the base fragment factory;
     * the activityViewModels delegates use the activity's factory instead.
     */
    override val defaultViewModelProviderFactory:  ViewModelProvider.Factory get() =
        DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Only the first call builds the wrapper and reads the flag; later calls keep both, even if
     * the base context changes.
     */
    fun ensureContextWrapper() {
        if(_contextWrapper == null) {
            _contextWrapper = FragmentContextWrapper(super.getContext(), this)
            contextInjected = HiltContexts.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContextWrapper()

        // The cast forces the component to be created and throws ClassCastException if it is not
        // an OperationFragmentInjector.
        if(!injected) {
            injected = true
            generatedComponent() as OperationFragmentInjector
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val contextWrapper = _contextWrapper
        // Passes when no wrapper exists yet or the wrapper's activity is this same activity; a
        // different activity makes check throw IllegalStateException with the message below.
        val notAttached =
            contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity
        check(notAttached) {
            "onAttach called multiple times with different Context! Hilt Fragments should not be " +
                    "retained."
        }
        ensureContextWrapper()

        if(!injected) {
            injected = true
            generatedComponent() as OperationFragmentInjector
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.fragment_operation, container, false)

        iconView = view.findViewById(R.id.imageInfo)
        sectorName = view.findViewById(R.id.operationSector)
        cardNumber = view.findViewById(R.id.cardNumber)
        time = view.findViewById(R.id.operationTime)
        amount = view.findViewById(R.id.operationAmount)
        status = view.findViewById(R.id.operationStatus)
        cardColor = view.findViewById(R.id.cardColor)
        description = view.findViewById(R.id.operationDescription)
        statusTitle = view.findViewById(R.id.statusTitle)
        solution = view.findViewById(R.id.solution)
        buttonOperation = view.findViewById(R.id.buttonOperation)
        val rootView: View = view.findViewById(R.id.fragmentRoot)

        // Both observers write isEnabled, so whichever of deleting or loading emitted last
        // decides; a null value counts as not busy.
        viewModel.deleting.observe(viewLifecycleOwner) { deleting ->
            buttonOperation.isEnabled = deleting != true
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            buttonOperation.isEnabled = loading != true
        }
        // Only non-null values that are OperationItem instances are bound; anything else is
        // ignored.
        viewModel.operation.observe(viewLifecycleOwner) { item ->
            item?.let {
                (it as? OperationItem)?.let { operation -> bindOperation(operation) }
            }
        }

        // Data passed in wins and no load starts; otherwise the load runs in viewModelScope, so it
        // is tied to the view model's lifetime rather than to this view.
        if(operationData != null) {
            bindOperation(operationData)
        } else {
            viewModel.viewModelScope.launch {
                loadOperation(this, viewModel, operationId)
            }
        }
        (this as Fragment).setHasOptionsMenu(true)

        return view
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val parent = super.onGetLayoutInflater(savedInstanceState)

        // Inflating through the clone gives the fragment's views the wrapped context instead of
        // the raw host context.
        return parent.cloneInContext((FragmentContextWrapper(parent, this)))
    }

    fun bindOperation(operation: OperationItem) {
        // The raw number is used to match cards; the abbreviated form is what is shown and
        // length-checked.
        val cardNum = operation.number
        val tmpCardNum = SettingsStore2.abbreviate(operation.number, false)

        // The sector row appears only when more than one sector is configured; an unknown sector
        // leaves the name null.
        if (FeatureFlags.getCardSectors().size > 1) {
            val sector = FeatureFlags.getCardSectors().firstOrNull { it.sector == operation.sector }?.name
            sectorName.setText(sector)

            // getIdentifier returns 0 when no drawable of that name exists, so the throw turns 0
            // into the default icon; sector 3 looks up ic_transaction_history_sector_3.
            val imageId = try {
                resources.getIdentifier(
                    "ic_transaction_history_sector_" + operation.sector,
                    "drawable",
                    requireContext().packageName
                ).apply { if (this == 0) throw Exception() }
            } catch (e: Exception) {
                R.drawable.ic_transaction_history_sector_def
            }
            iconView.setImageResource(imageId)
            // Abbreviated numbers longer than 16 characters hide the icon to leave room for the
            // text.
            if(tmpCardNum!!.length > 16) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
            }
            sectorName.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.GONE
            sectorName.visibility = View.GONE
        }

        // With no matching card, or a card whose colour is null, the badge is built from colour 0.
        val colorDrawable = if (operation.mode != 2) {
            // The last favourite card with this number decides the colour
            var color = 0
            (favoriteCardsViewModel.favoriteCards.value as List<FavoriteCardItem>? ?: listOf()).forEach {
                if (cardNum == it.number) color = it.color ?: 0
            }
            DeviceUtils.createFavoriteRoundIcon(color)
        }
        else {
            // Card key -> profile id -> profile colour id -> colour value
            val color = try {
                // Any null along the chain yields null, and an exception while walking it is also
                // treated as null.
                viewModel2.issuePricesLive.value?.get(viewModel2.extendPricesLive.value?.get(
                    viewModel2.profileIdsLive.value?.get(
                        viewModel2.cardItemsLive.value?.entries?.firstOrNull { it.value.number == cardNum }?.key
                    )
                )?.color?.id)?.default
            }
            catch(e: Exception) {
                null
            }

            // Fallback: the card's visual colour is masked to its low 24 bits and printed as six
            // hex digits, so 0xFF1E88E5 becomes "1E88E5".
            if (!color.isNullOrEmpty())
                DeviceUtils.createColorRoundIcon(color)
            else
                DeviceUtils.createColorRoundIcon(String.format("%06X", 0xFFFFFF and viewModel2.findCardVisualInfo(cardNum).color))
        }

        cardColor.background = colorDrawable
        cardNumber.text = tmpCardNum
        // The amount is in hundredths, so 12345 shows as "123.45 ₽".
        amount.text = numberFormat.format(operation.amount / 100f) + " ₽"
        // Type 1 reads as change; every other type reads as add.
        this.status.text =
            if (operation.type == 1) getString(R.string.operationTypeChange) else getString(R.string.operationTypeAdd)
        time.text = SettingsStore2.reformatDate(operation.created,
            DateFormats.getServerFull(), DateFormats.getAppFull())

        //Status
        statusTitle.text = when (operation.status) {
            // Codes group as 0 waiting, 1 paid, 200–202 complete, 100–103 cancelled, 2–3 error;
            // any other code shows the type label, where here type 0 means add and any other type
            // means change.
            0 -> getString(R.string.operationStatusPayWait)
            1 -> getString(R.string.operationStatusPaid)
            200, 201, 202 -> getString(R.string.operationStatusComplete)
            100, 101, 102, 103 -> getString(R.string.operationStatusCancel)
            2, 3 -> getString(R.string.operationStatusError)
            else -> if (operation.type == 0) getString(R.string.operationTypeAdd) else getString(R.string.operationTypeChange)
        }
        //Description
        description.text = operation.description

        //Solution
        solution.text = when (operation.status) {
            0 -> getString(R.string.operationDescriptionPayWait)
            // Order matters: format 0 with mode 0 wins first, then the card sync flag splits the
            // rest; region codes 99 and 52 get the _52 texts. Example: format 1, mode 1, type 0,
            // sync on, region 52 gives operationDescriptionPaid_52.
            1 -> {
                if (operation.format == 0 && operation.mode == 0)
                    getString(R.string.operationDescriptionPaidNumber)
                else if (FeatureFlags.isCardSyncEnabled())
                    if (operation.mode == 2)
                        getString(R.string.operationDescriptionPaidHCE)
                    else
                        if (operation.type == 0 && operation.format == 1)
                            if (RegionConfig.regionCode != 99 && RegionConfig.regionCode != 52)
                                getString(R.string.operationDescriptionPaid)
                            else
                                getString(R.string.operationDescriptionPaid_52)
                        else
                            getString(R.string.operationDescriptionPaidNfc)
                else
                    if (operation.type == 0 && operation.format == 1) {
                        if (RegionConfig.regionCode != 99 && RegionConfig.regionCode != 52)
                            getString(R.string.operationDescriptionCompleteNumber)
                        else
                            getString(R.string.operationDescriptionCompleteNumber_52)
                    }
                    else {
                        // Same region pair as elsewhere, tested in the positive form, so 52 and 99
                        // get the WithoutNfc text.
                        if (RegionConfig.regionCode == 52 || RegionConfig.regionCode == 99)
                            getString(R.string.operationDescriptionPaidNfcWithoutNfc)
                        else
                            getString(R.string.operationDescriptionPaidNfcWithoutNfcOnlyPhone)
                    }
            }
            // Status 200 picks the NFC-support text only when card sync is enabled, with region 99
            // or 52 getting the _52 variant either way.
            200 -> {
                if (FeatureFlags.isCardSyncEnabled())
                    if (RegionConfig.regionCode != 99 && RegionConfig.regionCode != 52)
                        getString(R.string.operationDescriptionCompleteNumberSupportNfc)
                    else
                        getString(R.string.operationDescriptionCompleteNumberSupportNfc_52)
                else
                    if (RegionConfig.regionCode != 99 && RegionConfig.regionCode != 52) {
                        getString(R.string.operationDescriptionCompleteNumber)
                    }
                    else {
                        getString(R.string.operationDescriptionCompleteNumber_52)
                    }
            }
            // Mode 2 selects the HCE texts here and for status 103.
            201 -> if (operation.mode == 2) getString(R.string.operationDescriptionCompleteHCE) else getString(R.string.operationDescriptionCompleteNFC)
            202 -> getString(R.string.operationDescriptionCompleteTransport)
            100 -> getString(R.string.operationDescriptionErrorPay)
            101 -> getString(R.string.operationDescriptionError101)
            102 -> getString(R.string.operationDescriptionError102)
            103 -> if (operation.mode == 2) getString(R.string.operationDescriptionError103HCE) else getString(R.string.operationDescriptionError103)
            2 -> getString(R.string.operationDescriptionError002)
            3 -> getString(R.string.operationDescriptionError003)
            else -> ""
        }

        // The range 2..199 covers both the error codes 2–3 and the cancel codes 100–103, so both
        // get the error colour.
        val isError = operation.status in 2..199
        if (isError)
            TextColors.setTextColorFromResource(R.color.operationStatusErrorColor, statusTitle)

        //Button
        val isButtonVisible = (operation.status == 1 && (operation.mode == 1 || operation.format == 1) && FeatureFlags.isCardSyncEnabled()) || (operation.status == 200 && FeatureFlags.isCardModeOneInApp())
        // Shown for status 1 with mode 1 or format 1 while card sync is enabled, or for status 200
        // when card mode one is in the app; status 1, mode 1, format 0 with sync on shows it.
        if (isButtonVisible) {
            buttonOperation.visibility = View.VISIBLE
            // For status 1 the write-to-card label appears when card mode one is in the app or the
            // mode is 2; otherwise, and for status 200, the balance label is used.
            buttonOperation.text = if (operation.status == 1)
                if (FeatureFlags.isCardModeOneInApp() || operation.mode == 2) getString(R.string.operationWriteToCardButton) else getString(R.string.operationCheckBalanceButton)
            else getString(R.string.operationCheckBalanceButton)

            // The click only acts when the host is NewMainActivity.
            buttonOperation.setOnClickListener {
                (activity as? NewMainActivity)?.selectCardTab()
            }
        } else
            buttonOperation.visibility = View.GONE

        // Runs last, so a false shouldShowCards hides the button whatever was decided above.
        if(FeatureFlags.shouldShowCards().not())
            buttonOperation.visibility = View.GONE
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val returnValue = super.onOptionsItemSelected(item)
        // Home is handled here only when parentScreenId is null or empty; the super result is
        // returned unchanged, so this handling does not mark the event as consumed.
        if((item.itemId == android.R.id.home) && parentScreenId.isNullOrEmpty()) {
            if(App.isOnline) {
                (activity as FastPayActivity).showStatusScreen(true)
            }
            else {
                // Offline, an origin in the main activity leads to the card tab when card mode one
                // is in the app, else the default tab; any other origin reloads services.
                if(fromMainActivity) {
                    if(FeatureFlags.isCardModeOneInApp())
                        (activity as NewMainActivity).selectCardTab()
                    else
                        (activity as NewMainActivity).selectDefaultTab()
                }
                else {
                    (activity as NewMainActivity).loadServices()
                }
            }
        }
        return returnValue
    }
}
