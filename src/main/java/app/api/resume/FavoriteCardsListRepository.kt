/*
 * Fetches the user's favorite cards. The request is signed with a token built from the region
 * alone. A reply with status 0 carries an encrypted list, which is Base64-decoded, decrypted by
 * the app context, read as UTF-8 and parsed by Gson into FavoriteCardItem objects.
 */
package app.api.resume

import app.common2.Base64Codec
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import com.google.gson.Gson
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem
import ru.cyvezo.transport.api.models.favorite.FavoriteCardsListResponseData

class FavoriteCardsListRepository(
    private val api: ApiService
) : FavoriteCardsListApi {

    override suspend fun getCards(): ApiResponse<FavoriteCardsListResponseData?> {
        val requestToken = AppCore.buildRequestToken(
            StringBuilder().append(SettingsStore.region).toString()
        )
        val response = api.getFavoriteCardsList(
            region = SettingsStore.region,
            phoneCode = DeviceUtils.lastPhoneCode!!,
            requestToken = requestToken
        )
        return if (response.isSuccessful) {
            val body = response.body()!!
            // Any nonzero status is passed through without data, so no decryption is attempted.
            if (body.status != 0) {
                ApiResponse.result(body.status)
            } else {
                // A null list, a decoding or decryption failure, or malformed JSON all land in the
                // catch and return status -1.
                try {
                    val decodedList = DeviceUtils.appContext.decryptData(Base64Codec.decodeBase64(body.list!!))
                        .toString(Charsets.UTF_8)
                    val listType = FavoriteCardListToken().type
                    val list = Gson().fromJson<List<FavoriteCardItem>>(decodedList, listType)
                    return ApiResponse.result(body.status, FavoriteCardsListResponseData(list))
                } catch (e: Exception) { ApiResponse.result(-1) }
            }
        } else {
            // A failed HTTP reply returns the raw HTTP code with no data.
            ApiResponse.result(response.raw().code)
        }
    }
}
