package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.feedback.FeedbackResponseData
import ru.cyvezo.transport.api.models.feedback.FeedbackSubjectsListResponseData

/** The feedback requests FeedbackHolder hands out; implemented by FeedbackRepository. */
interface FeedbackSource {
    suspend fun loadFeedbackSubjects(): ApiResponse<FeedbackSubjectsListResponseData>

    suspend fun sendFeedback(
        name: String,
        email: String,
        phone: String,
        message: String,
        file: ByteArray?
    ): ApiResponse<FeedbackResponseData>
}
