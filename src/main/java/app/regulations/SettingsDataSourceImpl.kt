package app.regulations

import app.common2.SettingsStore
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.ContactItem

/** The contacts source of the graph: the region's support contacts ({region}/app/contact). */
class SettingsDataSourceImpl(val api: ApiService) : ContactDataSource {

    override suspend fun fetchContacts(): ApiResponse<ContactItem> {
        val resp = api.getContacts(SettingsStore.getRegion())
        // The HTTP code stands in as the status when the request fails.
        if (!resp.isSuccessful) return ApiResponse.result(resp.code())
        val body = resp.body()!!
        return ApiResponse.result(body.status, body.contact)
    }
}
