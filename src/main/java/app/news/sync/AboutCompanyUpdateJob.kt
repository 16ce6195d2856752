/*
 * Keeps a cached JSON copy of the company "about" text in step with the server. The cache entry is
 * keyed by region and company id. The job first asks the server only for the update timestamp and
 * compares it with the cached one. It fetches the full text only when there is no cached timestamp
 * or the server's timestamp is later. Being unregistered, a rejected response or an empty server
 * timestamp clears the entry.
 */
package app.news.sync

import app.card.error.ApiStatusException
import com.google.gson.Gson
import app.common2.SettingsStore as SettingsStoreRegion
import app.common2.SettingsStore2
import app.ui2.SettingsStore as UiSettingsStore
import ru.cyvezo.transport.api.models.info.AboutMode
import ru.cyvezo.transport.api.models.info.AboutResponseData

class AboutCompanyUpdateJob(
    private val companyId: String,
    private val aboutApi: InfoController,
) {
    suspend fun run(): Any? {
        val gson = Gson()
        val key = "about-company-${SettingsStoreRegion.region}-$companyId"
        val cached = UiSettingsStore.get("settings", key, "")
        val storedText =
            if (!cached.isNullOrEmpty()) {
                gson.fromJson(cached, AboutResponseData::class.java)
            } else {
                // A missing cache becomes an object with a null timestamp, so canUseStored comes
                // out false and the text is always fetched.
                AboutResponseData(null, null)
            }
        // Если приложение не зарегистрировано, сохранённый текст удаляется
        if (!SettingsStore2.isRegistered() && !SettingsStore2.checkUnregisteredMode(false)) {
            // Returns whatever remove returns, which the Any? return type of run allows.
            return UiSettingsStore.remove("settings", key)
        }
        val response = aboutApi.infoHelper.loadAbout(AboutMode.MODE_UPDATED)
        // Only statuses 0 and 7 pass; any other status clears the cached entry before throwing, so
        // old text is not left behind.
        if (response.status != 0 && response.status != 7) {
            UiSettingsStore.remove("settings", key)
            throw ApiStatusException(response.status)
        }
        if (response.data?.updated.isNullOrEmpty()) {
            return UiSettingsStore.remove("settings", key)
        }
        // For example, if the stored time parses to 1000 ms and the server's to 900 ms or 1000 ms,
        // the cache is kept; if the server's is 1200 ms, the text is reloaded.
        val canUseStored =
            (
                !storedText.updated.isNullOrEmpty() &&
                    SettingsStore2.parseDateToMillis(storedText.updated!!) >= SettingsStore2.parseDateToMillis(
                        response.data!!.updated!!,
                    )
            )
        if (canUseStored) {
            // Информация не обновлялась
            return Unit
        }

        val textResponse = aboutApi.infoHelper.loadAbout(AboutMode.MODE_TEXT)
        if (textResponse.status != 0 && textResponse.status != 7) {
            UiSettingsStore.remove("settings", key)
            throw ApiStatusException(textResponse.status)
        }
        // An empty text leaves the old entry untouched, and its older timestamp makes the next run
        // fetch again.
        if (!textResponse.data?.text.isNullOrEmpty()) {
            UiSettingsStore.put("settings", "about-company-${SettingsStoreRegion.region}-$companyId", gson.toJson(AboutResponseData(response.data!!.updated!!, textResponse.data!!.text!!)).toString())
        }
        return Unit
    }
}
