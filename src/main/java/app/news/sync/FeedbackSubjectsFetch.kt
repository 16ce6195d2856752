/*
 * Loads feedback subjects, turning a nonzero status into StatusException with that status and a
 * missing data payload into StatusException(-1).
 */
package app.news.sync

import app.card.error.StatusException

internal class FeedbackSubjectsFetch(
    private val api: FeedbackHolder,
) {
    suspend fun fetch() = api.feedbackHelper.loadFeedbackSubjects().let {
        if (it.status != 0) {
            throw StatusException(it.status)
        } else {
            try {
                it.data!!.subjects
            } catch (_: Exception) {
                throw StatusException(-1)
            }
        }
    }
}
