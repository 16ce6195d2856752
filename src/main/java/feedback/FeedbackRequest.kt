package feedback

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.feedback.FeedbackResponseData

/** Sending a feedback message (POST {region}/feedback/...); implemented by FeedbackSender. */
interface FeedbackRequest {
    suspend fun sendFeedback(
        text: String,
        contact: String?,
        name: String?,
        phone: String?,
        image: ByteArray?
    ): ApiResponse<FeedbackResponseData>

    /** The unsigned request of the city [cityId] in [language]. */
    suspend fun sendFeedbackById(
        cityId: Int,
        language: String,
        text: String,
        contact: String?,
        name: String?,
        phone: String?,
        image: ByteArray?
    ): ApiResponse<FeedbackResponseData>
}
