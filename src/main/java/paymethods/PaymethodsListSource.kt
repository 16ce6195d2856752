package paymethods

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.paymethod.PaymethodsListResponseData

/** The user's saved payment methods; implemented by [PaymethodsListRequest]. */
interface PaymethodsListSource {
    suspend fun fetchPaymethods(): ApiResponse<PaymethodsListResponseData>
}
