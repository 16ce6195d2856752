/*
 * Sends infoHelper's contacts and offer URL to SettingsStore under the current region group's
 * settings name. The contacts are passed as Gson JSON.
 */
package app.news.sync

import app.card.error.StatusException
import app.common2.SettingsStore as AppSession
import app.common2.SettingsStore
import com.google.gson.Gson
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

/**
 * The region's support contacts are kept as "contacts-company" (getContactItem); a failed request
 * keeps the stored ones.
 */
suspend fun InfoController.fetchContacts() {
    val contact = infoHelper.fetchContacts().data ?: return
    SettingsStore.getRegionSetting(SettingsKeys.getRegionalSettingsGroupName(AppSession.regionGroup), "contacts-company", Gson().toJson(contact))
}

suspend fun InfoController.fetchOfferUrl(): String = infoHelper.fetchOffer().let {
    // Statuses 0 and 7 both count as success. Any other status clears "offer" before it throws.
    if (it.status != 0 && it.status != 7) {
        SettingsStore.clearRegionSetting(SettingsKeys.getRegionalSettingsGroupName(AppSession.regionGroup), "offer")
        throw StatusException(it.status)
    }

    // Missing data or url passes an empty string, and getRegionSetting's result is returned.
    SettingsStore.getRegionSetting(SettingsKeys.getRegionalSettingsGroupName(AppSession.regionGroup), "offer", it.data?.url ?: "")
}
