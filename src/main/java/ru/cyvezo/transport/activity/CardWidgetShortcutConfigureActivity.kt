package ru.cyvezo.transport.activity

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import app.common2.FeatureFlags as AppConfig
import app.common2.DeviceUtils
import app.ui.VirtualCardsListFragment
import util.toHexColor
import widget.CardWidgetItem

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import ru.cyvezo.transport.App
import app.ui2.CardListFragmentCoroutine
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.card.CardSectorItem
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker

/**
 * Widget configuration screen: reads the widget id from the launch intent, builds one
 * CardWidgetItem per user card that has at least one sector with a state description, then either
 * shows the card list or an error frame when no card qualifies.
 */
@AndroidEntryPoint
class CardWidgetShortcutConfigureActivity : Hilt_CardWidgetShortcutConfigureActivity() {

    companion object {
        /**
         * Sentinel for "no widget id": a launch without the EXTRA_APPWIDGET_ID extra keeps this
         * value and the activity finishes at once.
         */
        private const val DEFAULT_WIDGET_ID = AppWidgetManager.INVALID_APPWIDGET_ID
    }

    lateinit var toolbar: Toolbar
    lateinit var toolbarTitle: TextView
    lateinit var toolbarSubtitle: TextView
    /**
     * Reset in onCreate and then overwritten from the intent extras; stays at DEFAULT_WIDGET_ID
     * when the extra is absent.
     */
    var appWidgetId: Int = DEFAULT_WIDGET_ID
    @JvmField var cardNumber: String? = null
    @JvmField var colorHelper: VirtualCardsListFragment? = null
    @Inject lateinit var cardWorker: VirtualCipurseCardWorker
    private val viewModel: RegionMapViewModel by viewModels()

    /**
     * Latest region name from the view model, with null turned into an empty string; used as the
     * toolbar subtitle on the error screen, where an empty value hides the subtitle view.
     */
    @JvmField internal var defaultSubtitle = ""
    /**
     * Rebuilt on every onCreate: cleared first, then filled by the card loop, so a recreated
     * activity starts from an empty list.
     */
    @JvmField val cardItems = arrayListOf<CardWidgetItem>()

    /**
     * Wraps the context with the saved locale and forces fontScale to 1 on a copy of its
     * configuration, so the system font size setting does not scale this screen.
     */
    override fun attachBaseContext(base: Context) {
        val contextToAttach = DeviceUtils.wrapWithSavedLocale(base)
        super.attachBaseContext(contextToAttach)
        applyOverrideConfiguration(Configuration(contextToAttach.resources?.configuration).apply {
            fontScale = 1f
        })
    }

    /**
     * Only finishes; the result stays whatever was last set, and onCreate sets RESULT_CANCELED.
     */
    override fun onBackPressed() { finish() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cardItems.clear()
        appWidgetId = DEFAULT_WIDGET_ID
        cardNumber = null
        // Set before any early exit, so finishing through the missing-id check, the close button
        // or back reports cancellation to the widget host.
        setResult(Activity.RESULT_CANCELED)
        setContentView(R.layout.card_widget_configure)
        intent.extras?.let { appWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, DEFAULT_WIDGET_ID) }
        // Returns before the views are bound, so the lateinit toolbar fields stay unset and
        // updateToolbar must not run on this path.
        if (appWidgetId == DEFAULT_WIDGET_ID) { finish(); return }
        toolbar = findViewById<Toolbar>(R.id.mainToolbar)
        toolbarTitle = toolbar.findViewById<TextView>(R.id.ToolbarTitleTextView)
        toolbarSubtitle = toolbar.findViewById<TextView>(R.id.ToolbarCityTextView)
        val errorFrame = findViewById<View>(R.id.errorFrame)
        val errorText = findViewById<TextView>(R.id.errorText)
        val btnClose = findViewById<Button>(R.id.buttonClose)
        // LiveData delivers only once the activity is started, so the first value arrives after
        // onCreate has settled the error frame's visibility; the toolbar is refreshed only while
        // that frame is shown.
        viewModel.regionName.observe(this) { subtitle ->
            defaultSubtitle = subtitle.orEmpty()
            if (errorFrame.visibility == View.VISIBLE) {
                updateToolbar(getString(R.string.cardWidgetConfigSelectCardTitle), defaultSubtitle)
            }
        }
        viewModel.refreshRegions()
        btnClose.setOnClickListener { this.finish() }
        errorFrame.visibility = View.GONE
        setSupportActionBar(toolbar)
        window.setBackgroundDrawableResource(R.color.solidWhiteBackgroundColor)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.actionBarWhiteBackgroundColor)))
        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBarWhiteBackgroundColor)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        toolbar.visibility = View.VISIBLE
        cardItems.clear()
        // Cards are filtered one by one; any exception for a card skips that card only, so one
        // unreadable card does not empty the list.
        val cards = cardWorker.getUserCardsList()
        val cardSectors = AppConfig.getCardSectors() as List<CardSectorItem>
        for (card in cards) {
            val sectors = arrayListOf<CardSectorItem>()
            try {
                val cardNumber = cardWorker.getCardNumber(card)
                if (cardNumber.isNullOrEmpty()) { continue }
                // A sector is kept when the worker returns a non-null state description for it;
                // for example, with sectors A and B where only B has one, the item gets [B], and
                // with none the card is skipped.
                cardSectors.forEach { sector -> if (cardWorker.getCardStateDescription(cardNumber, sector.sector) != null) { sectors.add(sector) } }
                if (sectors.isEmpty()) { continue }
                // Holds the profile written inside the runBlocking lambda; it may stay null and is
                // passed to the item as is.
                val cardProfile = Ref.ObjectRef<CardProfile?>()
                var colorTag: String
                try {
                    // The profile is needed before the item is built, so it is loaded synchronously
                    runBlocking {
                        cardProfile.element = cardWorker.getCardProfile(card)
                    }
                    val info = cardWorker.getCardVisualInfo(card)
                    try {
                        // A stored card colour wins, as "#" plus its default value; otherwise
                        // info.color indexes virtual_card_colors: with 5 colours, 2 picks
                        // colors[2], while null, 0, a negative value or 5 and above fall back to
                        // colors[0].
                        val cardColor = cardWorker.getCardColor(card)
                        colorTag = if (cardColor != null) {
                            "#${cardColor.default}"
                        } else {
                            val vci = info.color
                            "#" + App.getAppContext().resources.getIntArray(R.array.virtual_card_colors).let { colors ->
                                (if (vci != null && vci > 0 && vci < colors.size) colors[vci] else colors[0]).toHexColor()
                            }
                        }
                    } catch (e: Exception) {
                        // The same palette fallback is used when getCardColor throws, so a colour
                        // failure alone does not drop the card.
                        val vci = info.color
                        colorTag = "#" + App.getAppContext().resources.getIntArray(R.array.virtual_card_colors).let { colors ->
                            (if (vci != null && vci > 0 && vci < colors.size) colors[vci] else colors[0]).toHexColor()
                        }
                    }
                    val cardItem = CardWidgetItem(card, cardNumber, info.name, sectors, colorTag, cardProfile.element)
                    cardItems.add(cardItem)
                } catch (e: Exception) {
                    // A card that cannot be read is left out of the list
                }
            } catch (e: Exception) {
                // A card that cannot be read is left out of the list
            }
        }
        if (cardItems.isEmpty()) {
            errorFrame.visibility = View.VISIBLE
            // The message depends on the card-mode flag: the no-card text when it is on, the
            // no-HCE-region text otherwise.
            errorText.text = getString(if (AppConfig.isCardModeTwoEnabled()) R.string.cardWidgetConfigNoCard else R.string.cardWidgetConfigNoHceRegion)
            updateToolbar(getString(R.string.cardWidgetConfigSelectCardTitle), defaultSubtitle)
        } else {
            // Runs in lifecycleScope, so showing the list is cancelled with the activity; false
            // means no slide-in from the right.
            lifecycleScope.launch {
                showCardList(false)
            }
        }
    }

    /** The card worker, for the profile loaders. */
    fun cardWorker(): VirtualCipurseCardWorker = cardWorker

    /** Shows the list of cards (CardListFragmentCoroutine); [slideIn] slides it in from the right. */
    suspend fun showCardList(slideIn: Boolean) {
        CardListFragmentCoroutine(this, slideIn, null).invokeSuspend(Unit)
    }

    /** Loads the stored profile of the card [vid] into the card worker; clears it when it cannot. */
    suspend fun loadCard(vid: String?) {
        // A null id leaves the worker untouched.
        if (vid == null) return
        try {
            // Any exception during the lookup replaces the worker's profile for vid with null
            // instead of propagating.
            val profile = cardWorker.getCardProfile(vid)
            cardWorker.setCardProfile(vid, profile)
        } catch (e: Exception) {
            cardWorker.setCardProfile(vid, null)
        }
    }

    fun setToolbarTitle(title: String?, subtitle: String) = updateToolbar(title, subtitle)

    /**
     * Needs the views bound in onCreate; an empty subtitle hides the subtitle view instead of
     * showing blank text.
     */
    fun updateToolbar(title: String?, subtitle: String) {
        toolbarTitle.text = title
        toolbarTitle.visibility = View.VISIBLE
        toolbarTitle.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.appToolbarTitleUnclickableColor))
        if (subtitle.isEmpty()) { toolbarSubtitle.visibility = View.GONE } else { toolbarSubtitle.visibility = View.VISIBLE; toolbarSubtitle.text = subtitle }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res = super.onOptionsItemSelected(item)
        // The home (up) button closes the screen; the result of super is returned unchanged.
        if (item.itemId == android.R.id.home) { finish() }
        return res
    }
}
