package utils

import app.common2.SettingsStore2

/** Date conversions of the news sync. */
object DateUtils {
    /**
     * A server time (fourteen digits, yyyyMMddHHmmss) as epoch milliseconds, as the news cache
     * stores it; see SettingsStore2.parseDateToMillis for what an unreadable time gives.
     */
    @JvmStatic
    fun toTimestamp(date: String): Long = SettingsStore2.parseDateToMillis(date)
}
