package app.common2

import android.content.Context
import ru.cyvezo.transport.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Prices and periods of the virtual card screens. Prices come from the server in kopecks and are
 * shown in roubles with at most two decimals ('.' as separator whatever the device locale, 12.0
 * gives "12", 12.5 gives "12.5") and the rouble sign. Periods are counted in days and use the
 * day phrases of the lastDays array (Russian plural forms when the app language is Russian).
 */
object Formatters {
    @JvmField
    val decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))

    /** A price in kopecks as roubles, e.g. 15050 gives "150.5 ₽". */
    @JvmStatic
    fun formatPrice(context: Context, kopecks: Int): String =
        decimalFormat.format(kopecks / 100.0) + " ₽"

    /** An amount in kopecks (a feature value such as the restore price) as roubles. */
    @JvmStatic
    fun formatAmount(context: Context, kopecks: Int): String = formatPrice(context, kopecks)

    @JvmStatic
    fun formatValue(context: Context, kopecks: Int): String = formatPrice(context, kopecks)

    /** A period in days with its day phrase, e.g. 1 gives "1 day", 30 gives "30 days". */
    @JvmStatic
    fun formatPeriod(context: Context, days: Int): String {
        val phrases = context.resources.getStringArray(R.array.lastDays)
        val count = Math.abs(days)
        val index = if (DeviceUtils.loadSavedLanguage() == "ru") {
            // one, few (2-4), many; 11-19 always take "many"
            var rest = count % 100
            if (rest > 19) rest %= 10
            when (rest) {
                1 -> 0
                2, 3, 4 -> 1
                else -> 2
            }
        } else {
            if (count == 1) 0 else 1
        }
        return String.format(phrases[index], count)
    }
}
