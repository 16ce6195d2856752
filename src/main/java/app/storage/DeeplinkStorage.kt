package app.storage

import app.ui2.SettingsStore
import deeplink.DeeplinkCardIssueData

/**
 * Keeps the card issue whose payment page was handed to another app (a bank app through a deep
 * link), so the issue can be taken up again when the user comes back: the card id and the issue
 * operation (id and payment page).
 */
object DeeplinkStorage {
    private const val GROUP = "settings"
    private const val KEY_CARD = "deeplink-card-issue-card"
    private const val KEY_OPERATION = "deeplink-card-issue-operation"
    private const val KEY_URL = "deeplink-card-issue-url"

    @JvmStatic
    fun save(data: DeeplinkCardIssueData) {
        SettingsStore.putString(GROUP, KEY_CARD, data.cardId ?: "")
        SettingsStore.putString(GROUP, KEY_OPERATION, data.createdOperation.id)
        val url = data.createdOperation.url
        if (url == null) SettingsStore.remove(GROUP, KEY_URL) else SettingsStore.putString(GROUP, KEY_URL, url)
    }
}
