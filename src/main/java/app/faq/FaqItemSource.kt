package app.faq

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.faq.FaqResponseData

/** One FAQ question by id ({region}/faq/{id}/...); implemented by FaqItemRepository. */
interface FaqItemSource {
    suspend fun getFaqItem(id: Int): ApiResponse<FaqResponseData>

    /** The unsigned request, [query] being the language. */
    suspend fun getFaqItemByQuery(id: Int, query: String): ApiResponse<FaqResponseData>
}
