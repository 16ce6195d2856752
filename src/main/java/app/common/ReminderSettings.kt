package app.common

import app.ui2.SettingsStore

/**
 * When the virtual card's expiry reminder fires: so many days before the expiry date, at a time of
 * day ("settings"/"reminder-days-before", "settings"/"reminder-notify-time" as minutes of the day).
 */
object ReminderSettings {
    private const val DEFAULT_DAYS_BEFORE = 3
    private const val DEFAULT_NOTIFY_TIME = 10 * 60

    @JvmStatic
    fun getDaysBefore(): Int = SettingsStore.getInt(DEFAULT_DAYS_BEFORE, "settings", "reminder-days-before")

    /** Minutes after midnight. */
    @JvmStatic
    fun getNotifyTime(): Int = SettingsStore.getInt(DEFAULT_NOTIFY_TIME, "settings", "reminder-notify-time")
}
