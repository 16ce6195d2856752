/*
 * Sends feedback through the holder's helper and returns the response id. A non-zero status throws
 * ApiStatusException with that status, and a missing or mistyped payload throws it with -1.
 */
package app.news.sync

import app.card.error.ApiStatusException
import ru.cyvezo.transport.api.models.feedback.FeedbackResponseData

suspend fun sendFeedbackCoroutine(
        holder: FeedbackHolder,
        token: String,
        name: String,
        phone: String,
        email: String,
        text: ByteArray
): Int {
    val response = holder.feedbackHelper.sendFeedback(token, name, phone, email, text)
    if (response.status != 0) throw ApiStatusException(response.status)
    return try {
        (response.data!! as FeedbackResponseData).id
    } catch (_: Exception) {
        throw ApiStatusException(-1)
    }
}
