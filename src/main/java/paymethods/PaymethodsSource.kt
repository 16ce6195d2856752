package paymethods

import ru.cyvezo.transport.api.models.ApiResponse

/** Removal of a saved payment method by its id; implemented by [PaymethodsRequest]. */
interface PaymethodsSource {
    suspend fun remove(type: Int, id: String?): ApiResponse<Nothing>
}
