package app.util

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import android.content.ComponentName
import app.core.AppCore
import ru.cyvezo.transport.widget.CardShortcutWidget
import ru.cyvezo.transport.widget.CardWidget
import app.common2.SettingsStore
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity

/**
 * Draws the app's home-screen widgets: the card balance widget (CardWidget, placed through
 * CardWidgetConfigureActivity) and the card shortcut widget (CardShortcutWidget, placed through
 * CardWidgetShortcutConfigureActivity). A tap on either opens the fast-pay screen on the card:
 * the balance widget by card number and region ("card_number", "region"), the shortcut widget by
 * the card's id ("shortcut"), as the launcher shortcuts do.
 */
object WidgetUtils {

    /** The colour as six hex digits, without alpha and '#'. */
    @JvmStatic
    fun colorToHex(color: Int): String {
        var hex = Integer.toHexString(color and 0xffffff)
        while (hex.length < 6) {
            hex = "0$hex"
        }
        return hex
    }

    /** The colour of a "#RRGGBB" string; the first card colour when it cannot be read. */
    @JvmStatic
    fun parseColor(context: Context, color: String?): Int {
        return try {
            Color.parseColor(if (color != null && !color.startsWith("#")) "#$color" else color)
        } catch (e: Exception) {
            context.resources.getIntArray(R.array.virtual_card_colors).firstOrNull() ?: Color.DKGRAY
        }
    }

    /** The last four digits of a card number, for the small widget. */
    @JvmStatic
    fun shortNumber(cardNumber: String): String =
        if (cardNumber.length > 4) "•••• " + cardNumber.takeLast(4) else cardNumber

    private fun pendingFlags(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

    /**
     * Draws the balance widget [appWidgetId]: the card's name, number, colour, the sector
     * ([subtitle], hidden when empty) and the last known state of that sector
     * ([stateDescription], e.g. the balance).
     */
    @JvmStatic
    fun updateCardWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        cardId: String,
        cardNumber: String,
        cardName: String,
        cardColor: String,
        subtitle: String?,
        stateDescription: String?
    ) {
        val views = RemoteViews(context.packageName, R.layout.widget_card)
        views.setInt(R.id.widgetCardRoot, "setBackgroundColor", parseColor(context, cardColor))
        views.setTextViewText(R.id.widgetCardName, cardName)
        views.setTextViewText(R.id.widgetCardNumber, cardNumber)
        if (subtitle.isNullOrEmpty()) {
            views.setViewVisibility(R.id.widgetCardSector, View.GONE)
        } else {
            views.setViewVisibility(R.id.widgetCardSector, View.VISIBLE)
            views.setTextViewText(R.id.widgetCardSector, subtitle)
        }
        views.setTextViewText(R.id.widgetCardState, stateDescription ?: "")
        val intent = Intent(context, FastPayActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.putExtra("card_number", cardNumber)
        intent.putExtra("region", SettingsStore.region)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        views.setOnClickPendingIntent(
            R.id.widgetCardRoot,
            PendingIntent.getActivity(context, appWidgetId, intent, pendingFlags())
        )
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /** Draws the shortcut widget [appWidgetId]: a tile in the card's colour with its number. */
    @JvmStatic
    fun updateShortcutWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        cardId: String,
        cardNumber: String,
        cardColor: String
    ) {
        val views = RemoteViews(context.packageName, R.layout.widget_card_shortcut)
        views.setInt(R.id.widgetShortcutRoot, "setBackgroundColor", parseColor(context, cardColor))
        views.setTextViewText(R.id.widgetShortcutNumber, shortNumber(cardNumber))
        val intent = Intent(context, FastPayActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.putExtra("shortcut", cardId)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        views.setOnClickPendingIntent(
            R.id.widgetShortcutRoot,
            PendingIntent.getActivity(context, appWidgetId, intent, pendingFlags())
        )
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /** Asks every placed card widget (balance and shortcut) to draw itself again from the stored cards. */
    @JvmStatic
    fun refreshWidgets() {
        val context = AppCore.getAppContext()
        val manager = AppWidgetManager.getInstance(context) ?: return
        for (provider in listOf(CardWidget::class.java, CardShortcutWidget::class.java)) {
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            if (ids == null || ids.isEmpty()) continue
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            intent.component = ComponentName(context, provider)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
