/*
 * Wraps profile field reads and updates with session handling. Each method first calls
 * SessionHelper.checkSession(true) and then the matching request object. If SettingsStore reports
 * a registered user and the result has status 6, the method refreshes the session and, when that
 * succeeds, calls itself again with the same arguments. Any other result is returned unchanged,
 * while failed session steps come back as ApiResponse.result carrying only the status.
 */
package app.cards

import app.profile.ProfileStringFieldRequest
import app.profile.ProfileFieldUpdateRequest
import app.common2.SettingsStore
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.profile.ProfileFieldResponseData
import ru.cyvezo.transport.api.models.profile.ProfileFields

/**
 * Int and string requests are injected as separate instances; updateEmail reuses the string
 * updater.
 */
class ProfileRepository(
    private val sessionHelper: SessionHelper,
    private val profileStringFieldRequest: ProfileStringFieldRequest,
    private val profileIntFieldRequest: ProfileStringFieldRequest,
    private val profileStringFieldUpdateRequest: ProfileFieldUpdateRequest,
    private val profileIntFieldUpdateRequest: ProfileFieldUpdateRequest,
) : ProfileApi {

    override suspend fun getProfileStringField(fieldName: String): ApiResponse<ProfileFieldResponseData> {
        // Check session
        val sessionValid = sessionHelper.checkSession(true)
        // A nonzero status from the session check ends the call before the field request is made.
        if (sessionValid.status != 0) {
            return ApiResponse.result(sessionValid.status)
        }

        // Call original request function
        val result = profileStringFieldRequest.fetchProfileField(fieldName)

        // If session has expired, refresh and retry
        if (SettingsStore.isRegistered() && result.status == 6) {
            // Reached only for a registered user whose request came back with status 6; an
            // unregistered user gets that status 6 result as it is.
            val retryResp = sessionHelper.refreshSession()
            if (retryResp.status != 0) return ApiResponse.result(retryResp.status)
            // The retry reruns the whole method, including checkSession, and repeats for every
            // further status 6 as long as refreshSession returns 0.
            return getProfileStringField(fieldName)
        }
        return result
    }

    override suspend fun getProfileIntField(fieldName: String): ApiResponse<ProfileFieldResponseData> {
        // Check session
        val sessionValid = sessionHelper.checkSession(true)
        if (sessionValid.status != 0) {
            return ApiResponse.result(sessionValid.status)
        }
        // Call original request function

        val result = profileIntFieldRequest.fetchProfileField(fieldName)

        // If session has expired, refresh and retry
        if (SettingsStore.isRegistered() && result.status == 6) {
            val retryResp = sessionHelper.refreshSession()
            if (retryResp.status != 0) return ApiResponse.result(retryResp.status)
            return getProfileIntField(fieldName)
        }
        return result
    }

    /**
     * The parameter order (value, field) is the reverse of the request call, which takes field,
     * then value, then a null code.
     */
    override suspend fun updateProfileIntField(value: Int, field: String): ApiResponse<Nothing> {
        // Check session
        val sessionValid = sessionHelper.checkSession(true)
        if (sessionValid.status != 0) {
            return ApiResponse.result(sessionValid.status)
        }
        // Call original request function

        val result = profileIntFieldUpdateRequest.updateProfileField(field, value, null)

        // If session has expired, refresh and retry
        if (SettingsStore.isRegistered() && result.status == 6) {
            val retryResp = sessionHelper.refreshSession()
            if (retryResp.status != 0) return ApiResponse.result(retryResp.status)
            return updateProfileIntField(value, field)
        }
        return result
    }

    override suspend fun updateProfileStringField(field: String, value: String): ApiResponse<Nothing> {
        // Check session
        val sessionValid = sessionHelper.checkSession(true)
        if (sessionValid.status != 0) {
            return ApiResponse.result(sessionValid.status)
        }
        // Call original request function

        val result = profileStringFieldUpdateRequest.updateProfileField(field, value, null)

        // If session has expired, refresh and retry
        if (SettingsStore.isRegistered() && result.status == 6) {
            val retryResp = sessionHelper.refreshSession()
            if (retryResp.status != 0) return ApiResponse.result(retryResp.status)
            return updateProfileStringField(field, value)
        }
        return result
    }

    /**
     * Writes the EMAIL_ADDRESS field through the string updater and forwards code, which may be
     * null, in the slot the other updaters always fill with null.
     */
    override suspend fun updateEmail(email: String, code: String?): ApiResponse<Nothing> {
        // Check session
        val sessionValid = sessionHelper.checkSession(true)
        if (sessionValid.status != 0) {
            return ApiResponse.result(sessionValid.status)
        }
        // Call original request function

        val result = profileStringFieldUpdateRequest.updateProfileField(
            ProfileFields.EMAIL_ADDRESS,
            email,
            code
        )

        // If session has expired, refresh and retry
        if (SettingsStore.isRegistered() && result.status == 6) {
            val retryResp = sessionHelper.refreshSession()
            if (retryResp.status != 0) return ApiResponse.result(retryResp.status)
            // The retry passes the same email and code again after the session is refreshed.
            return updateEmail(email, code)
        }
        return result
    }
}
