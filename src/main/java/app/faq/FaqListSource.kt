package app.faq

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.faq.FaqListResponseData

/** The FAQ list ({region}/faq/list/...); implemented by FaqListRepository. */
interface FaqListSource {
    suspend fun getFaqList(): ApiResponse<FaqListResponseData>

    /** The unsigned list of the city [cityId]. */
    suspend fun getFaqListPage(cityId: Int): ApiResponse<FaqListResponseData>
}
