package app.news.sync

import app.card.error.StatusException
import app.common2.AppSession
import app.common2.SettingsStore
import ru.cyvezo.transport.utils.SettingsKeys

suspend fun InfoController.fetchOfferUrl(): String = infoHelper.fetchOffer().let {
    if (it.status != 0 && it.status != 7) {
        // On failure, the stored offer for the current region is removed before throwing.
        SettingsStore.clearRegionSetting(SettingsKeys.getRegionalSettingsGroupName(AppSession.region), "offer")
        throw StatusException(it.status)
    }

    // Status 7 also succeeds. The response URL, or an empty string if absent, is the fallback
    // value.
    SettingsStore.getRegionSetting(SettingsKeys.getRegionalSettingsGroupName(AppSession.region), "offer", it.data?.url ?: "")
}
