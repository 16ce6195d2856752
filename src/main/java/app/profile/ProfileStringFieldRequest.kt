package app.profile

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.profile.ProfileFieldResponseData

/** Reads one profile field ({region}/profile/{field}/...); implemented by ProfileFieldFetcher. */
interface ProfileStringFieldRequest {
    suspend fun fetchProfileField(field: String): ApiResponse<ProfileFieldResponseData>
}
