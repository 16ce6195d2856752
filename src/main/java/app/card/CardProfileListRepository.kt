/*
 * Loads the transport card profiles for the current region. The response's list field is a single
 * Base64 value that decodes to a JSON array, and each element is mapped into a CardProfile. Errors
 * come back as the HTTP code, then the body status, then -1.
 */
package app.card

import app.encoding.EncodingUtils as CommonUtils
import app.common2.fromBase64
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardProfileResponseData
import ru.cyvezo.transport.virtualcard.CardProfile

/**
 * Репозиторий для получения списка профилей транспортных карт.
 */
class CardProfileListRepository(
    private val api: ApiService
) : TransportApi {

    // Получение списка профилей карт с сервера
    override suspend fun fetchProfileList(): ApiResponse<List<CardProfile>> {
        // Формирование токена доступа
        val accessToken = AppCore.buildRequestToken(
            CommonUtils.newBuilderChecked()
                .append(SettingsStore.region)
                .toString()
        )

        val gson = Gson()

        val response = api.getCardProfileList(
            SettingsStore.region,
            DeviceUtils.getLastPhoneCode()!!,
            accessToken
        )


        // A non-2xx response returns the HTTP code, and a non-zero status returns that status with
        // no list.
        if (!response.raw().isSuccessful) return ApiResponse.result(response.raw().code)
        val body = response.body()!!
        if (body.status != 0) return ApiResponse.result(body.status)


        try {
            // The TypeToken keeps the List element type, which a plain class literal would lose to
            // erasure. filterNotNull drops null array entries, as in [null, {...}].
            val cards = Gson()
                .fromJson<List<CardProfileResponseData>>(
                    String(DeviceUtils.getAppContext().encryptBytes(body.list!!.fromBase64()), Charsets.UTF_8),
                    object : TypeToken<List<CardProfileResponseData>>() {}.type
                )
                .filterNotNull()
                .map {
                    // The fifth constructor argument is always null, and the response price fills
                    // the fourth position.
                    CardProfile(
                        it.id,
                        it.name,
                        it.period,
                        it.price,
                        null,
                        it.color
                    )
                }
            return ApiResponse.result(body.status, cards)
        } catch (e: Exception) {
            // Any decode or parse failure, including a null list field, returns -1 without a
            // partial list.
            return ApiResponse.result(-1)
        }
    }
}
