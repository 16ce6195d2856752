package app.services.api

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.service.ServicesListResponseData

/**
 * The partner services list of the region ({region}/service/list/...); implemented by
 * ServicesRepository.
 */
interface ServicesListRequest {
    /** Signed for a registered user; by language in unregistered mode. */
    suspend fun fetchServices(): ApiResponse<ServicesListResponseData>

    /** The unsigned list in the given language. */
    suspend fun fetchServicesByName(language: String): ApiResponse<ServicesListResponseData>
}
