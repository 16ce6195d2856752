package ru.cyvezo.transport.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.common2.SettingsStore as RegionSettings
import app.ui2.SettingsStore
import app.util.WidgetUtils
import ru.cyvezo.transport.App
import ru.cyvezo.transport.utils.SettingsKeys
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker

/**
 * The card shortcut widget: a tile in the card's colour that opens the fast-pay screen on the
 * card. CardWidgetShortcutConfigureActivity stores the card of each widget
 * ("card-widget-shortcut-<id>" = card number in the regional virtual-card group) and draws it the
 * first time; updates draw it again from the card worker.
 */
class CardShortcutWidget : AppWidgetProvider() {

    /** The virtual card store of the app's graph. */
    val worker: VirtualCipurseCardWorker by lazy {
        App.graph().providerOf(VirtualCipurseCardWorker::class.java)!!.get() as VirtualCipurseCardWorker
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            try {
                val number = SettingsStore.getString(group(), key(appWidgetId), null) ?: continue
                val cardId = worker.getUserCardsList().firstOrNull { worker.getCardNumber(it) == number } ?: continue
                val color = CardWidget.cardColorOf(worker, context, cardId, worker.getCardVisualInfo(cardId).color)
                WidgetUtils.updateShortcutWidget(context, appWidgetManager, appWidgetId, cardId, number, color)
            } catch (e: Exception) {
                // a widget whose card is gone keeps its last picture
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            SettingsStore.remove(group(), key(appWidgetId))
        }
    }

    private fun group(): String =
        SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region)

    private fun key(appWidgetId: Int) = "card-widget-shortcut-$appWidgetId"
}
