package app.common2

import java.text.SimpleDateFormat
import java.util.Locale

/** Re-formats dates between the server's and the app's patterns (DateFormats). */
object DateConverter {

    /**
     * The [date] written with [inputPattern] re-written with [outputPattern]; throws when the date
     * is missing or does not match the input pattern.
     */
    @JvmStatic
    fun convert(date: String?, inputPattern: String, outputPattern: String): String {
        val parsed = SimpleDateFormat(inputPattern, Locale.ROOT).parse(date!!)
            ?: throw IllegalArgumentException("Unreadable date: $date")
        return SimpleDateFormat(outputPattern, Locale.getDefault()).format(parsed)
    }
}
