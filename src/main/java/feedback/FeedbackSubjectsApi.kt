package feedback

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.feedback.FeedbackSubjectsListResponseData

/** The feedback subjects ({region}/feedback/subject/list/...); implemented by FeedbackSubjectsRepository. */
interface FeedbackSubjectsApi {
    suspend fun fetchSubjects(): ApiResponse<FeedbackSubjectsListResponseData>

    /** The unsigned request of the city [cityId] in [language]. */
    suspend fun fetchSubjectsById(cityId: Int, language: String): ApiResponse<FeedbackSubjectsListResponseData>
}
