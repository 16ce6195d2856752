/*
 * Asks the payment-method helper to remove a card's payment method and turns any non-zero response
 * status into a StatusException.
 */
package app.news.sync

import app.card.error.StatusException
import ru.cyvezo.transport.api.models.ApiResponse

/**
 * Запрос по способу оплаты с проверкой статуса ответа.
 */
class CardBindingRequest(
    private val repository: PaymethodsController,
    private val cardId: Int,
    private val cardNumber: String
) {
    suspend fun run() {
        val response: ApiResponse<*> = repository.paymethodsHelper
            .removePaymethod(cardId, cardNumber)

        // Zero alone counts as success.
        if (response.status != 0) throw StatusException(response.status)
    }
}
