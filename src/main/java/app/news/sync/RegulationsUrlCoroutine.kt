/*
 * Fetches the regulations URL and saves it under the key "documents" in the current region's
 * settings group, returning what the save call returns.
 */
package app.news.sync

import app.cards.InfoSource
import app.card.error.ApiStatusException
import app.cards.InfoRepository
import app.common2.SettingsStore as AppState
import app.ui2.SettingsStore
import ru.cyvezo.transport.api.models.info.RegulationsResponseData
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

internal suspend fun InfoController.fetchRegulationsUrl(): String {
    val response = infoHelper.fetchRegulations()

    // Statuses 0 and 7 both count as success; any other status first removes the stored entry for
    // the region, then throws.
    if (response.status != 0 && response.status != 7) {
        SettingsStore.remove(SettingsKeys.getRegionalSettingsGroupName(AppState.regionGroup), "documents")
        throw ApiStatusException(response.status)
    }

    val regionalGroupName = SettingsKeys.getRegionalSettingsGroupName(AppState.regionGroup)
    val regulationsUrlKey = "documents"
    val regulationsData = response.data as RegulationsResponseData?
    val regulationsUrl = regulationsData?.url ?: ""
    val result = SettingsStore.save(regionalGroupName, regulationsUrlKey, regulationsUrl)
    return result
}
