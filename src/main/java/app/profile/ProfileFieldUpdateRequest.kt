package app.profile

import ru.cyvezo.transport.api.models.ApiResponse

/**
 * Writes one profile field ({region}/profile/{field}/...); implemented by ProfileFieldUpdater.
 * [emailType] goes with a new e-mail address (the confirmation code, may be null; ignored for other
 * fields).
 */
interface ProfileFieldUpdateRequest {
    suspend fun updateProfileField(field: String, value: Any?, emailType: String?): ApiResponse<Nothing>
}
