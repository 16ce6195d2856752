/*
 * Builds and sends the update for one profile field. A random number becomes a hex hash, and that
 * same hash both feeds the request token and goes inside the JSON payload. The JSON is wrapped by
 * CommonUtils.buildEncodedString together with DeviceUtils.lastPayload and posted through
 * apiService. Only a status from the body, or the HTTP code, comes back.
 */
package app.profile

import app.core.AppCore
import app.encoding.EncodingUtils as CommonUtils
import app.common2.Base64Codec
import app.common2.ByteUtils
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.ui2.SettingsStore as HashUtils
import com.google.gson.Gson
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.profile.ProfileFieldValue
import ru.cyvezo.transport.api.models.profile.ProfileFieldValueNewEmailItem
import ru.cyvezo.transport.api.models.profile.ProfileFields
import ru.cyvezo.transport.api.models.profile.ProfileUpdateRequestBody
import java.security.SecureRandom

/**
 * Sends a new value of a single profile field to the server.
 */
class ProfileFieldUpdater(private val apiService: ApiService) : ProfileFieldUpdateRequest {
    override suspend fun updateProfileField(field: String, value: Any?, emailType: String?): ApiResponse<Nothing> {
        // Masking with Int.MAX_VALUE clears the sign bit, so the hashCode of the decimal string is
        // never negative.
        val rk = SecureRandom().nextInt(Int.MAX_VALUE).toString().hashCode().and(Int.MAX_VALUE)
        // The bytes from HashUtils.hash are rendered as hex, and this one string is used in both
        // the token and the payload.
        val hash = ByteUtils.toHexString(HashUtils.hash(Base64Codec.toBytes(rk.toString())))
        val requestToken = AppCore.buildRequestToken("${SettingsStore.region}$field$hash")
        val gson = Gson()
        val body: Any
        // Only EMAIL_ADDRESS wraps the value together with emailType, and for every other field
        // emailType is ignored.
        if (field == ProfileFields.EMAIL_ADDRESS) {
            val email = ProfileFieldValueNewEmailItem(value, emailType)
            val data = ProfileFieldValue(email, hash)
            body = gson.toJson(data)
        } else {
            val data = ProfileFieldValue(value, hash)
            body = gson.toJson(data)
        }
        // lastPayload fills three argument positions, so the JSON body's bytes are the only input
        // that changes from call to call.
        val sensitive = CommonUtils.buildEncodedString(DeviceUtils.lastPayload, DeviceUtils.lastPayload, Base64Codec.toBytes(body.toString()), DeviceUtils.lastPayload, true)
        val upReq = ProfileUpdateRequestBody(sensitive)
        // A null lastPhoneCode throws here before any request is sent.
        val response = apiService.updateProfileField(SettingsStore.region, field, DeviceUtils.lastPhoneCode!!, requestToken, upReq)
        if (response.isSuccessful) {
            // If a successful response has no body, this line throws.
            return ApiResponse.result(response.body()!!.status)
        }
        return ApiResponse.result(response.code())
    }
}
