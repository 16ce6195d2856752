package app.regulations

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.ContactItem

/**
 * The support contacts source InfoRepository receives; implemented by SettingsDataSourceImpl. The
 * info sync stores what it fetches as "contacts-company", which the support screen reads
 * (InfoController.getContactItem).
 */
interface ContactDataSource {
    suspend fun fetchContacts(): ApiResponse<ContactItem>
}
