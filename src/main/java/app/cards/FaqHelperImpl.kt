package app.cards

import app.common2.SettingsStore2
import app.faq.FaqItemSource
import app.faq.FaqListSource
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.faq.FaqListResponseData
import ru.cyvezo.transport.api.models.faq.FaqResponseData

/**
 * The FAQ requests get the same session check and status-6 refresh-and-retry as the banner and
 * news requests: a non-zero session status is returned without asking the server.
 */
class FaqHelperImpl(
    private val sessionHelper: SessionHelper,
    private val faqListSource: FaqListSource,
    private val faqItemSource: FaqItemSource
) : FaqHelper {

    suspend fun getFaqList(): ApiResponse<FaqListResponseData> {
        val session = sessionHelper.checkSession(false)
        if (session.status != 0) return ApiResponse.result(session.status)

        val response = faqListSource.getFaqList()

        // Status 6: the session has expired, so refresh it and retry
        if (SettingsStore2.isRegistered() && response.status == 6) {
            val refresh = sessionHelper.refreshSession()
            if (refresh.status != 0) return ApiResponse.result(refresh.status)
            return getFaqList()
        }
        return response
    }

    override suspend fun fetchFaq(id: Int): ApiResponse<FaqResponseData> {
        val session = sessionHelper.checkSession(false)
        if (session.status != 0) return ApiResponse.result(session.status)

        val response = faqItemSource.getFaqItem(id)

        // Status 6: the session has expired, so refresh it and retry
        if (SettingsStore2.isRegistered() && response.status == 6) {
            val refresh = sessionHelper.refreshSession()
            if (refresh.status != 0) return ApiResponse.result(refresh.status)
            return fetchFaq(id)
        }
        return response
    }
}
