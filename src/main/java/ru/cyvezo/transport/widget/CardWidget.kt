package ru.cyvezo.transport.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.common2.FeatureFlags
import app.common2.SettingsStore as RegionSettings
import app.ui2.SettingsStore
import app.util.WidgetUtils
import app.widget.loadWidgetProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.card.CardSectorItem
import ru.cyvezo.transport.utils.SettingsKeys
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker

/**
 * The card balance widget. CardWidgetConfigureActivity stores the card and sector of each widget
 * ("card-widget-<id>" = "<number>|<sector>" in the regional virtual-card group) and draws it the
 * first time; on every update the widget is drawn again from the card worker: the card's name
 * (the user's, else its profile's), colour, and the last known state of the sector.
 */
class CardWidget : AppWidgetProvider() {

    /** The virtual card store of the app's graph. */
    val worker: VirtualCipurseCardWorker by lazy {
        App.graph().providerOf(VirtualCipurseCardWorker::class.java)!!.get() as VirtualCipurseCardWorker
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                for (appWidgetId in appWidgetIds) {
                    try {
                        update(context, appWidgetManager, appWidgetId)
                    } catch (e: Exception) {
                        // a widget whose card is gone keeps its last picture
                    }
                }
            } finally {
                pending.finish()
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            SettingsStore.remove(group(), key(appWidgetId))
        }
    }

    private suspend fun update(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val stored = SettingsStore.getString(group(), key(appWidgetId), null) ?: return
        val number = stored.substringBefore('|')
        val sector = stored.substringAfter('|', "").toIntOrNull() ?: return
        val cardId = worker.getUserCardsList().firstOrNull { worker.getCardNumber(it) == number } ?: return
        val visualInfo = worker.getCardVisualInfo(cardId)
        var name = visualInfo.name
        if (name.isEmpty()) {
            val profileRef = Ref.ObjectRef<CardProfile>()
            try {
                loadWidgetProfile(this, cardId, profileRef)
            } catch (e: Exception) {
            }
            name = profileRef.element?.name ?: context.getString(R.string.appBarTitleVirtualCard)
        }
        val sectors = FeatureFlags.getCardSectors().filterIsInstance<CardSectorItem>()
        val withState = sectors.filter { worker.getCardStateDescription(number, it.sector) != null }
        val subtitle = if (withState.size > 1) sectors.firstOrNull { it.sector == sector }?.name else ""
        WidgetUtils.updateCardWidget(
            context, appWidgetManager, appWidgetId, cardId, number, name,
            cardColor(context, cardId, visualInfo.color), subtitle,
            worker.getCardStateDescription(number, sector)
        )
    }

    private fun cardColor(context: Context, cardId: String, colorIndex: Int): String = cardColorOf(worker, context, cardId, colorIndex)

    companion object {
        private fun group(): String =
            SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region)

        private fun key(appWidgetId: Int) = "card-widget-$appWidgetId"

        /** The card's design colour, else the user's colour from the card palette ("#RRGGBB"). */
        @JvmStatic
        fun cardColorOf(worker: VirtualCipurseCardWorker, context: Context, cardId: String, colorIndex: Int): String {
            try {
                val color = worker.getCardColor(cardId)
                if (color != null) return "#" + color.default
            } catch (e: Exception) {
            }
            val colors = context.resources.getIntArray(R.array.virtual_card_colors)
            val index = if (colorIndex <= 0 || colorIndex >= colors.size) 0 else colorIndex
            return "#" + WidgetUtils.colorToHex(colors[index])
        }
    }
}
