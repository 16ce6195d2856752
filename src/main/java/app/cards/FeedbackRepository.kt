/*
 * Puts loading the feedback subject list and sending feedback behind one session routine. Each
 * method checks the session first and returns its status unless it is 0, then makes the request. A
 * registered user's status 6 leads to a session refresh and a full rerun of the method.
 */
package app.cards

import app.common2.SettingsStore
import feedback.FeedbackRequest
import feedback.FeedbackSubjectsApi
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.feedback.FeedbackResponseData
import ru.cyvezo.transport.api.models.feedback.FeedbackSubjectsListResponseData

class FeedbackRepository(
    private val sessionHelper: SessionHelper,
    private val feedbackRequest: FeedbackRequest,
    private val feedbackSubjectsListRequest: FeedbackSubjectsApi,
) : FeedbackSource {

    override suspend fun loadFeedbackSubjects(): ApiResponse<FeedbackSubjectsListResponseData> {
        // A nonzero status ends the call before any request is made, and ApiResponse.result
        // carries back only that status.
        val sessionCheckResult = sessionHelper.checkSession(false)
        if (sessionCheckResult.status != 0) return ApiResponse.result(sessionCheckResult.status)

        var response = feedbackSubjectsListRequest.fetchSubjects()

        // Status 6 for a registered user: refresh the session and retry
        if (SettingsStore.isRegistered() && response.status == 6) {
            val updateSessionResult = sessionHelper.refreshSession()
            if (updateSessionResult.status != 0) return ApiResponse.result(updateSessionResult.status)

            // The rerun repeats both the session check and the request, and its response replaces
            // the status 6 one.
            response = loadFeedbackSubjects()
        }

        return response
    }

    override suspend fun sendFeedback(
        name: String,
        email: String,
        phone: String,
        message: String,
        file: ByteArray?
    ): ApiResponse<FeedbackResponseData> {
        val sessionCheckResult = sessionHelper.checkSession(false)
        if (sessionCheckResult.status != 0) return ApiResponse.result(sessionCheckResult.status)

        // message goes out as text and email as contact, and file may be null.
        var response = feedbackRequest.sendFeedback(
            text = message, contact = email, name = name, phone = phone, image = file
        )

        // Status 6 for a registered user: refresh the session and retry
        if (SettingsStore.isRegistered() && response.status == 6) {
            val updateSessionResult = sessionHelper.refreshSession()
            if (updateSessionResult.status != 0) return ApiResponse.result(updateSessionResult.status)

            // The same arguments, file bytes included, are sent again after the refresh.
            response = sendFeedback(name, email, phone, message, file)
        }

        return response
    }
}
