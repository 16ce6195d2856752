package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.faq.FaqResponseData

/** The FAQ requests FaqRepository works through; implemented by FaqHelperImpl. */
interface FaqHelper {
    suspend fun fetchFaq(id: Int): ApiResponse<FaqResponseData>
}
