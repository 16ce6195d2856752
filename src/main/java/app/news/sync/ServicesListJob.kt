/*
 * Fetches the services list. Status 0 or 7 returns it, or an empty list if the data is missing;
 * any other status throws ApiStatusException.
 */
package app.news.sync

import app.card.error.ApiStatusException
import ru.cyvezo.transport.api.models.service.ServiceItem

class ServicesListJob(
    private val api: ServicesHolder,
) {
    suspend fun run(): List<ServiceItem> {
        val response = api.servicesHelper.getServicesList()
        if (response.status == 0 || response.status == 7) {
            return response.data?.servicesList.orEmpty()
        } else {
            throw ApiStatusException(response.status)
        }
    }
}
