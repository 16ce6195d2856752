package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.profile.ProfileFieldResponseData

/**
 * The user's profile fields behind the session guard, as ProfileHolder holds it (profileHelper);
 * implemented by ProfileRepository. Field names are the ProfileFields constants.
 */
interface ProfileApi {
    suspend fun getProfileStringField(fieldName: String): ApiResponse<ProfileFieldResponseData>

    suspend fun getProfileIntField(fieldName: String): ApiResponse<ProfileFieldResponseData>

    suspend fun updateProfileIntField(value: Int, field: String): ApiResponse<Nothing>

    suspend fun updateProfileStringField(field: String, value: String): ApiResponse<Nothing>

    /** A new e-mail address with the confirmation [code] that goes with it (may be null). */
    suspend fun updateEmail(email: String, code: String?): ApiResponse<Nothing>
}
