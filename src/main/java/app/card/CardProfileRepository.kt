/*
 * Fetches the profile for one source id, decodes the Base64 profile field into
 * CardProfileResponseData and rebuilds it as a CardProfile. Errors come back as the HTTP code,
 * then the body status, then -1.
 */
package app.card

import app.encoding.EncodingUtils as CommonUtils
import app.common2.fromBase64
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import com.google.gson.Gson
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardProfileResponseData
import ru.cyvezo.transport.virtualcard.CardProfile

/**
 * Репозиторий для получения профиля виртуальной карты.
 */
class CardProfileRepository(
    private val api: ApiService
) : VirtualCardApi {

    override suspend fun fetchProfile(sourceId: Int): ApiResponse<CardProfile> {
        val gson = Gson()
        // The token input is the region followed by sourceId, the same two values sent with the
        // request.
        val accessToken = AppCore.buildRequestToken(
            CommonUtils.newBuilderChecked()
                .append(SettingsStore.region)
                .append(sourceId)
                .toString()
        )

        val response = api.getCardProfile(
            SettingsStore.region,
            sourceId,
            DeviceUtils.getLastPhoneCode()!!,
            accessToken
        )

        if (!response.raw().isSuccessful) return ApiResponse.result(response.raw().code)
        // A null body throws here, outside the try, so it is not turned into -1.
        val body = response.body()!!
        if (body.status != 0) return ApiResponse.result(body.status)

        return try {
            val profile = gson.fromJson(
                String(DeviceUtils.getAppContext().encryptBytes(body.profile!!.fromBase64()), Charsets.UTF_8),
                CardProfileResponseData::class.java
            )
            // The id comes from the sourceId argument, not from the response. The response price
            // becomes issuePrice, and extendPrice is always null.
            ApiResponse.result(
                body.status,
                CardProfile(
                    id = sourceId,
                    name = profile.name,
                    period = profile.period,
                    extendPrice = null,
                    issuePrice = profile.price,
                    color = profile.color
                )
            )
        } catch (_: Exception) {
            ApiResponse.result(-1)
        }
    }
}
