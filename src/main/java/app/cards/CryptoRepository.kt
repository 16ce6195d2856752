package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.service.ServicesListResponseData

/**
 * The services list behind the session guard, as ServicesHolder holds it (servicesHelper);
 * implemented by ServicesListRepository.
 */
interface CryptoRepository {
    suspend fun getServicesList(): ApiResponse<ServicesListResponseData>
}
