/*
 * Lets the user pick a virtual card and one of its sectors for a home-screen card widget, then
 * saves that choice and draws the widget. onCreate reads the widget id and sets a cancelled result
 * first. It then builds cardItems in a coroutine from the user's cards that have cached state for
 * at least one sector, and shows either the card list or an error frame. After a sector is picked,
 * selectSector leads to saveWidgetSelection. That method needs cardNumber to be set already; it
 * stores "number|sector" for the widget, updates the widget, returns RESULT_OK and finishes.
 */
package ru.cyvezo.transport.activity

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import androidx.core.view.WindowInsetsControllerCompat
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore as RegionSettings
import app.core.AppCore
import dagger.hilt.android.AndroidEntryPoint
import app.host.session.DimensionUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.card.CardSectorItem
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker
import app.common2.SettingsStore
import app.ui.VirtualCardsListFragment
import app.ui.VirtualCardsListFragment2
import app.ui2.ShowCardListFragmentJob
import app.ui2.ShowSectorListFragmentJob
import app.util.WidgetUtils
import widget.CardWidgetItem

@AndroidEntryPoint
class CardWidgetConfigureActivity : Hilt_CardWidgetConfigureActivity() {
    /**
     * The base context is first wrapped in the saved app locale. The font scale is then pinned to
     * 1, so the system text size setting does not resize this screen. AppCompat needs
     * applyOverrideConfiguration to run before any resources are read.
     */
    override fun attachBaseContext(base: Context) {
        val localizedContext = DeviceUtils.wrapWithSavedLocale(base)
        super.attachBaseContext(localizedContext)

        val config = Configuration(localizedContext.resources?.configuration)
        config.fontScale = 1f
        applyOverrideConfiguration(config)
    }

    /**
     * Stays INVALID_APPWIDGET_ID until it is read from the launching intent; onCreate finishes at
     * once if it is still invalid.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * The number of the chosen card. saveWidgetSelection quietly does nothing if it is null or
     * empty when a sector is picked.
     */
    @JvmField var cardNumber: String? = null
    private var selectedSector: Int? = null
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarSubtitle: TextView

    @Inject
    lateinit var cardWorker: VirtualCipurseCardWorker

    @JvmField var widgetSettings: VirtualCardsListFragment? = null
    @JvmField var dialogFragment: VirtualCardsListFragment2? = null

    @JvmField var subtitle = ""

    private val regionViewModel: RegionMapViewModel by viewModels()

    companion object {
        private const val defaultValue = 0
    }

    /**
     * Holds one entry per usable card. It is cleared in onCreate and again at the start of the
     * loading coroutine, so a rebuild never keeps entries from an earlier pass.
     */
    @JvmField val cardItems = ArrayList<CardWidgetItem>()

    override fun onBackPressed() {
        // While the second list fragment is visible, Back returns to the card list instead of
        // closing the screen.
        if (dialogFragment != null && dialogFragment?.isVisible == true) {
            lifecycleScope.launch {
                showCardList(this@CardWidgetConfigureActivity, true)
            }
            return
        }

        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cardItems.clear()

        appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
        cardNumber = null
        selectedSector = null
        // The cancelled result is set before anything can fail, so every early finish, Back or
        // error leaves the widget host with RESULT_CANCELED.
        setResult(RESULT_CANCELED)

        setContentView(R.layout.card_widget_configure)
        intent.extras?.let { extras ->
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        toolbar = findViewById(R.id.mainToolbar)
        toolbarTitle = toolbar.findViewById(R.id.ToolbarTitleTextView)
        toolbarSubtitle = toolbar.findViewById(R.id.ToolbarCityTextView)

        val errorFrame = findViewById<View>(R.id.errorFrame)
        val errorText = findViewById<TextView>(R.id.errorText)
        val errorCloseButton = findViewById<Button>(R.id.buttonClose)

        // Visibility follows cardItems at the moment of each change, not the value emitted by
        // pendingItems.
        regionViewModel.pendingItems.observe(this) {
            errorFrame.visibility = if (cardItems.isEmpty()) View.VISIBLE else View.GONE
        }

        regionViewModel.refreshRegions()
        errorCloseButton.setOnClickListener { finish() }
        errorFrame.visibility = View.GONE

        setSupportActionBar(toolbar)

        window.setBackgroundDrawableResource(R.color.solidWhiteBackgroundColor)

        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) actionBar.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.actionBarWhiteBackgroundColor)))

        window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarWhiteBackgroundColor))

        // Контроллер системных панелей окна в зависимости от версии Android
        window.getDecorView().let { compat ->
            val sdkVersion = Build.VERSION.SDK_INT

            val compatHelper = if (sdkVersion >= Build.VERSION_CODES.R) {
                WindowInsetsControllerCompat(window, compat)
            } else if (sdkVersion >= Build.VERSION_CODES.O) {
                WindowInsetsControllerCompat(window, compat)
            } else {
                WindowInsetsControllerCompat(window, compat)
            }

            // False asks for light status bar icons, which suit a dark status bar colour.
            compatHelper.isAppearanceLightStatusBars = false
        }

        toolbar.visibility = View.VISIBLE

        // Builds cardItems off the creation path; the error frame or the card list is shown only
        // after every card has been checked.
        lifecycleScope.launch {
        cardItems.clear()
        val openedCards =
            cardWorker.getUserCardsList()
        val allCardSectors = FeatureFlags.getCardSectors().filterIsInstance<CardSectorItem>()
        for (cardId in openedCards) {
            try {
                // Cards with no number or an empty number are skipped.
                val cardNumber = cardWorker.getCardNumber(cardId) ?: continue
                if (cardNumber.isEmpty()) continue

                // Ищем все сектора для конкретной карты, у которых есть информация о состоянии по кэшу.
                val tempSectorsList = ArrayList<CardSectorItem>()
                // A sector is kept only if the cache holds a state description for this card and
                // sector. For example, with three configured sectors and descriptions for two of
                // them, the card keeps those two; with none, it is skipped at the check below.
                for (sector in allCardSectors) {
                    val stateDescription = cardWorker.getCardStateDescription(
                        cardNumber, sector.sector
                    )
                    if (stateDescription != null) tempSectorsList += sector
                }
                if (tempSectorsList.isEmpty()) continue
                var cardProfile: CardProfile? = null

                suspend fun loadCardProfile() {
                    // Fetches the profile off the main thread. On failure the worker's stored
                    // profile is cleared as well, so it is never left stale.
                    withContext(Dispatchers.IO) {
                        try {
                            val profile =
                                cardWorker.getCardProfile(cardId)
                            cardProfile = profile
                            cardProfile?.let { it1 ->
                                cardWorker.setCardProfile(
                                    cardId,
                                    it1
                                )
                            }
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown so the coroutine can stop; only other
                            // failures count as a failed profile load.
                            throw e
                        } catch (_: Exception) {
                            cardProfile = null
                            cardWorker.setCardProfile(cardId, null)
                        }
                    }
                }

                // пробуем загрузить профиль
                loadCardProfile()

                val visualInfo = cardWorker.getCardVisualInfo(cardId)

                // The worker's own colour wins and gets "#" in front of its default value.
                // Otherwise visualInfo.color is used as an index into virtual_card_colors. A null
                // index, or one at or below 0 or at or past the array size, falls back to entry 0.
                // With five colours, index 3 gives entry 3, while index 5 or 0 both give entry 0.
                val cardColor = try {
                    val clr = cardWorker.getCardColor(cardId)
                    if (clr != null) {
                        "#" + clr.default
                    } else {
                        val colorIndex = visualInfo.color
                        val colors = AppCore.appContext.resources.getIntArray(R.array.virtual_card_colors)
                        if (colorIndex == null || colorIndex <= 0 || colorIndex >= colors.size) {
                            "#" + DimensionUtils.colorToHex(colors[0])
                        } else {
                            "#" + DimensionUtils.colorToHex(colors[colorIndex])
                        }
                    }
                } catch (e: Exception) {
                    // A failing colour lookup uses the same index rule, so a card is never dropped
                    // just because of its colour.
                    val colorIndex = visualInfo.color
                    val colors = AppCore.appContext.resources.getIntArray(R.array.virtual_card_colors)
                    if (colorIndex == null || colorIndex <= 0 || colorIndex >= colors.size) {
                        "#" + DimensionUtils.colorToHex(colors[0])
                    } else {
                        "#" + DimensionUtils.colorToHex(colors[colorIndex])
                    }
                }

                cardItems += CardWidgetItem(
                    cardId = cardId,
                    cardNumber = cardNumber,
                    cardName = visualInfo.name,
                    sectors = tempSectorsList,
                    cardColor = cardColor,
                    cardProfile = cardProfile
                )
            } catch (_: Exception) {
                // Any other failure while building one card drops only that card; the loop goes on
                // with the rest.
                continue
            }
        }

        // Если итоговый список пуст, выводим на экран соответствующее сообщение
        if (cardItems.isEmpty()) {
            errorFrame.visibility = View.VISIBLE

            // The message depends on the card mode flag: either no card was found, or the region
            // has no card support of this kind.
            errorText.text = getString(if (FeatureFlags.isCardModeTwoEnabled()) {
                R.string.cardWidgetConfigNoCard
            } else {
                R.string.cardWidgetConfigNoHceRegion
            })

            val title = getString(R.string.cardWidgetConfigSelectCardTitle)
            setToolbarTitles(title, subtitle)
        } else {
            // The card list is shown only when at least one card qualified.
            lifecycleScope.launch {
                showCardList(this@CardWidgetConfigureActivity, false)
            }
        }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val baseResult = super.onOptionsItemSelected(item)
        // Home is sent to the same Back handling, but the result of the superclass is still
        // returned.
        if (item.itemId == android.R.id.home) onBackPressed()
        return baseResult
    }

    /**
     * Any exception in this coroutine ends it silently before setResult runs. In that case the
     * result stays RESULT_CANCELED and the screen stays open.
     */
    fun saveWidgetSelection(sectorTapIndex: Int) {
        selectedSector = sectorTapIndex
        lifecycleScope.launch {
        try {
            val appWidgetManager = AppWidgetManager.getInstance(this@CardWidgetConfigureActivity)
            if (cardNumber == null || cardNumber!!.isEmpty() || selectedSector == null) {
                return@launch
            }

            // The choice is saved under the settings group for the current region group and
            // region. For widget 17, card "1234" and sector 2, the key is "card-widget-17" and the
            // value is "1234|2".
            SettingsStore.putString(SettingsKeys.getRegionalVCardGroupName(RegionSettings.regionGroup,
                RegionSettings.region), "card-widget-${appWidgetId}", "${cardNumber}|${selectedSector}")
            // Read from the cache before any loading; a null here makes the later non-null
            // assertion throw, which the outer catch absorbs.
            val cachedCardStateDescription = cardWorker.getCardStateDescription(cardNumber!!, selectedSector!!)
            // The card id is found by matching card numbers; if no card matches, the assertion
            // throws.
            val cardId = cardWorker.getUserCardsList().firstOrNull {
                (cardWorker.getCardNumber(it) == cardNumber)
            }!!

            var cardProfile: CardProfile? = null
            // Same profile refresh as in onCreate: a failed fetch also clears the profile stored
            // in the worker.
            withContext(Dispatchers.IO) {
                try {
                    cardProfile = cardWorker.getCardProfile(cardId)
                    cardProfile?.let { cardWorker.setCardProfile(cardId, it) }
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {
                    cardProfile = null
                    cardWorker.setCardProfile(cardId, null)
                }
            }

            val visualInfo = cardWorker.getCardVisualInfo(cardId)
            val cardName = visualInfo.name

            // The widget name is the card's visual name, then the profile name, then the app's
            // virtual card title.
            val card_fallback_name = if (cardName.isEmpty()) {
                // 1. Пробуем взять имя из профиля (если есть)
                if (!cardProfile?.name.isNullOrEmpty()) {
                    cardProfile!!.name!!
                } else {
                    // 2. Дефолтное название приложения
                    getString(R.string.appBarTitleVirtualCard)
                }
            } else cardName

            val cardColor = try {
                val clr = cardWorker.getCardColor(cardId)
                if (clr != null) {
                    "#" + clr.default
                } else {
                    val colorIndex = visualInfo.color
                    val colors = AppCore.appContext.resources.getIntArray(R.array.virtual_card_colors)
                    if (colorIndex == null || colorIndex <= 0 || colorIndex >= colors.size) {
                        "#" + DimensionUtils.colorToHex(colors[0])
                    } else {
                        "#" + DimensionUtils.colorToHex(colors[colorIndex])
                    }
                }
            } catch (e: Exception) {
                val colorIndex = visualInfo.color
                val colors = AppCore.appContext.resources.getIntArray(R.array.virtual_card_colors)
                if (colorIndex == null || colorIndex <= 0 || colorIndex >= colors.size) {
                    "#" + DimensionUtils.colorToHex(colors[0])
                } else {
                    "#" + DimensionUtils.colorToHex(colors[colorIndex])
                }
            }

            // With exactly one configured sector the subtitle is empty. Otherwise it counts the
            // sectors that have a cached description for this card. If more than one does, the
            // subtitle is the name of the selected sector. For example, with descriptions for
            // sectors 1 and 2 and sector 2 selected, it shows sector 2's name; with only one
            // description, it is empty.
            fun getCardSubtitle(cardNumberOverride: String): String? {
                return if (FeatureFlags.getCardSectors().size == 1)
                    ""
                else {
                    // Номера всех секторов
                    val sectorsWithData = FeatureFlags.getCardSectors().filterIsInstance<CardSectorItem>().map { it.sector }

                    // Проверяем, какие сектора действительно имеют описания
                    val validSectors = sectorsWithData.mapNotNull { sector ->
                        cardWorker.getCardStateDescription(cardNumberOverride, sector)
                    }

                    // If no sector item matches selectedSector, the result is null, which the call
                    // site turns into an empty string.
                    if (validSectors.size > 1) FeatureFlags.getCardSectors().filterIsInstance<CardSectorItem>().find { it.sector == selectedSector }?.name
                    else ""
                }
            }

            WidgetUtils.updateCardWidget(
                this@CardWidgetConfigureActivity,
                appWidgetManager,
                appWidgetId,
                cardId,
                cardNumber!!,
                card_fallback_name,
                cardColor,
                getCardSubtitle(cardNumber!!) ?: "",
                cachedCardStateDescription!!
            ) // Обновить виджеты

            // RESULT_OK together with the widget id tells the host that setup finished and the
            // widget can stay.
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(RESULT_OK, resultValue)
            finish()
        } catch (_: Exception) {
        }
        }
    }

    /** Shows the list of cards (ShowCardListFragmentJob); [forward] slides it in from the right. */
    suspend fun showCardList(activity: CardWidgetConfigureActivity, forward: Boolean) {
        // The job runs directly in the caller's coroutine rather than being launched on its own.
        ShowCardListFragmentJob(activity, forward, null).invokeSuspend(Unit)
    }

    /** Shows the sectors of the chosen card to choose from (ShowSectorListFragmentJob). */
    suspend fun showSectorList(sectors: List<*>) {
        ShowSectorListFragmentJob(this, sectors, null).invokeSuspend(Unit)
    }

    /** The sector of the chosen card: saves the widget and draws it. */
    fun selectSector(sector: Int) {
        saveWidgetSelection(sector)
    }

    /**
     * The title is always shown in the unclickable toolbar colour. An empty subtitle hides its
     * view instead of showing blank text.
     */
    fun setToolbarTitles(title: String?, subtitle: String) {
        toolbarTitle.text = title
        toolbarTitle.visibility = View.VISIBLE
        toolbarTitle.setTextColor(
            ContextCompat.getColor(
                AppCore.appContext,
                R.color.appToolbarTitleUnclickableColor
            )
        )
        if (subtitle.isEmpty()) toolbarSubtitle.visibility = View.GONE
        else {
            toolbarSubtitle.visibility = View.VISIBLE
            toolbarSubtitle.text = subtitle
        }
    }
}
