/*
 * Sends a feedback message to the server through ApiService, choosing between two request paths.
 * When the device is unregistered and checkUnregisteredMode(false) passes, sendFeedback hands off
 * to sendFeedbackById, which posts plain JSON keyed by the saved city id and language. Otherwise
 * it signs the message fields with buildRequestToken, turns the JSON into bytes, wraps them with
 * buildEncodedString using lastPayload, and posts the result together with lastPhoneCode. Both
 * paths map the HTTP outcome into ApiResponse the same way.
 */
package feedback

import com.google.gson.Gson
import app.common2.Base64Codec
import app.common2.ByteUtils
import app.common2.SettingsStore.Companion.checkUnregisteredMode
import app.common2.SettingsStore.Companion.getCityId
import app.common2.SettingsStore.Companion.getRegion as getServerApiName
import app.common2.SettingsStore.Companion.isRegistered
import app.common2.DeviceUtils.lastPayload
import app.common2.DeviceUtils.lastPhoneCode
import app.common2.DeviceUtils.loadSavedLanguage
import crypto.digest
import app.encoding.EncodingUtils.buildEncodedString
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.feedback.FeedbackMessageItem
import ru.cyvezo.transport.api.models.feedback.FeedbackRequestBody
import ru.cyvezo.transport.api.models.feedback.FeedbackResponse
import ru.cyvezo.transport.api.models.feedback.FeedbackResponseData
import app.core.AppCore.Companion.buildRequestToken

class FeedbackSender(val api: ApiService) : FeedbackRequest {

    override suspend fun sendFeedback(
        text: String,
        contact: String?,
        name: String?,
        phone: String?,
        image: ByteArray?
    ): ApiResponse<FeedbackResponseData> {
        // A registered device always takes the signed branch, whatever the unregistered-mode check
        // would return.
        return if (!isRegistered() && checkUnregisteredMode(false)) {
            sendFeedbackById(
                getCityId(),
                loadSavedLanguage(),
                text,
                contact,
                name,
                phone,
                image
            )
        } else {
            var hash = ""
            if (image != null)
                // With an image, the hash is the lowercase hex form of its digest; without one it
                // stays empty, so the token input simply ends with the text.
                hash = ByteUtils.toHexString(image.digest()).lowercase()

            // The token covers the API version, the message fields and the image hash
            val token = buildRequestToken("" + getServerApiName() + name.orEmpty() + phone.orEmpty() + contact.orEmpty() + text + hash)

            val base64Image = image?.let(ByteUtils::toBase64)

            val feedbackMessageItem = FeedbackMessageItem(text, name, phone, contact, base64Image)
            val feedbackJson = Gson().toJson(feedbackMessageItem)
            val feedbackBin = Base64Codec.toBytes(feedbackJson.toString())

            // lastPayload is read once, so the same value goes into all three payload arguments.
            val payload = lastPayload

            val feedbackHex = buildEncodedString(payload, payload, feedbackBin, payload, true)
            val requestBody = FeedbackRequestBody(feedbackHex)
            // lastPhoneCode must be set before this call; if it is null, the !! throws
            // NullPointerException instead of returning an ApiResponse.
            val response = api.sendFeedback(getServerApiName(), lastPhoneCode!!, token, requestBody)

            // Status 0 means success and must come with an id, which !! enforces. Any other body
            // status is returned without data, and an HTTP failure returns the HTTP code as the
            // status, for example 500.
            if (response.isSuccessful) {
                val result = response.body() as FeedbackResponse
                if (result.status == 0) {
                    ApiResponse.result(result.status, FeedbackResponseData(result.id!!))
                } else {
                    ApiResponse.result(result.status)
                }
            } else {
                ApiResponse.result(response.code())
            }
        }
    }

    override suspend fun sendFeedbackById(
        cityId: Int,
        language: String,
        text: String,
        contact: String?,
        name: String?,
        phone: String?,
        image: ByteArray?
    ): ApiResponse<FeedbackResponseData> {
        val base64Image = image?.let(ByteUtils::toBase64)
        val jsonStr = Gson().toJson(FeedbackMessageItem(text, name, phone, contact, base64Image)).toString()
        // Unlike the signed path, the JSON goes into the body as it is, with no token and no phone
        // code.
        val request = FeedbackRequestBody(jsonStr)

        val response = api.sendFeedbackForMap(getServerApiName(), cityId, language, request)

        return if (response.isSuccessful) {
            val result = response.body() as FeedbackResponse
            if (result.status == 0) {
                ApiResponse.result(result.status, FeedbackResponseData(result.id!!))
            } else {
                ApiResponse.result(result.status)
            }
        } else {
            ApiResponse.result(response.code())
        }
    }
}
