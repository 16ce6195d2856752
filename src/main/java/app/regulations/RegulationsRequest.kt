package app.regulations

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.RegulationsResponseData

/** The documents (regulations) link ({region}/app/regulations); implemented by RegulationsRepository. */
interface RegulationsRequest {
    suspend fun fetchRegulations(): ApiResponse<RegulationsResponseData>
}
