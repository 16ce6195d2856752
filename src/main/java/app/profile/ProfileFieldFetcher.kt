/*
 * Reads one profile field from the server and turns its encoded payload into a typed value. A
 * request token is built from the region and field name, and the request goes through apiService
 * together with the last phone code. When the body's status is 0, the value is Base64-decoded,
 * passed through context.encryptBytes and parsed with Gson. Every other outcome comes back as an
 * ApiResponse that carries only a status or an HTTP code.
 */
package app.profile

import app.core.AppCore
import app.common2.Base64Codec
import app.common2.DeviceUtils
import app.common2.SettingsStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.profile.ProfileFieldResponseData
import ru.cyvezo.transport.api.models.profile.ProfileFieldValue
import ru.cyvezo.transport.api.models.profile.ProfileFieldValueNewEmailKey
import ru.cyvezo.transport.api.models.profile.ProfileFields

class ProfileFieldFetcher(private val apiService: ApiService) : ProfileStringFieldRequest {
    override suspend fun fetchProfileField(field: String): ApiResponse<ProfileFieldResponseData> {
        // The token input is the region followed directly by the field name, with no separator
        // between them.
        val hash = AppCore.buildRequestToken(
            StringBuilder().apply {
                append(SettingsStore.region)
                append(field)
            }.toString()
        )
        // DeviceUtils.lastPhoneCode must be set before this is called, since a null value throws
        // here.
        val response = apiService.getProfileField(SettingsStore.region, field, DeviceUtils.lastPhoneCode!!, hash)
        if (response.isSuccessful) {
            val body = response.body()!!
            if (body.status == 0) {
                // Any exception from a missing value, the decoding or the JSON parsing becomes
                // status -1 instead of propagating to the caller.
                return try {
                    val decodedData: String = body.value!!.let { encodedValue ->
                        val bytes = DeviceUtils.context.encryptBytes(Base64Codec.decode(encodedValue))
                        String(bytes)
                    }
                    val profileFieldValue: ProfileFieldValue<*> = Gson()
                        .fromJson(
                            decodedData,
                            if (field == ProfileFields.EMAIL_NEWS ||
                                field == ProfileFields.EMAIL_NOTIFY
                            ) {
                                // The two email fields parse into ProfileFieldValueNewEmailKey,
                                // and every other field parses as a nullable string value.
                                object : TypeToken<ProfileFieldValue<ProfileFieldValueNewEmailKey>>() {}.type
                            } else {
                                object : TypeToken<ProfileFieldValue<String?>?>() {}.type
                            }
                        )
                    ApiResponse.result(body.status, ProfileFieldResponseData(profileFieldValue))
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                // A nonzero server status is passed through, and the value is never read.
                return ApiResponse.result(body.status)
            }
        }
        // A non-2xx response reports its HTTP code, for example 404, as the status.
        return ApiResponse.result(response.code())
    }
}
