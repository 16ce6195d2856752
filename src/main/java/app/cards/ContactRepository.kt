package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.paymethod.PaymethodsListResponseData

/**
 * The user's saved payment methods behind the session check: implemented by PaymethodsRepository
 * (which names it PaymethodsDataSource) and held by the payment methods controller
 * (app.news.sync.PaymethodsController).
 */
interface ContactRepository {
    suspend fun getPaymethods(): ApiResponse<PaymethodsListResponseData>

    suspend fun removePaymethod(type: Int, id: String?): ApiResponse<Nothing>
}

/** The name PaymethodsRepository gives the interface it implements. */
typealias PaymethodsDataSource = ContactRepository
