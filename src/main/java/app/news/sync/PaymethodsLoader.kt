/*
 * Fetches the user's payment methods, rejects unexpected statuses, and maps each entry to a
 * PaymethodItem with a masked display name.
 */
package app.news.sync

import app.card.error.StatusException
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem

/**
 * Загрузка списка способов оплаты.
 */
class PaymethodsLoader(
    private val repository: PaymethodsController
) {
    suspend fun load(): List<PaymethodItem> {
        val response = repository.paymethodsHelper.getPaymethods()

        // Status 7 passes just like 0.
        if (response.status != 0 && response.status != 7) {
            throw StatusException(response.status)
        }
        // Names are uppercased before masking, so "4111xx1234" becomes "4111**1234". A null data
        // or list gives an empty result.
        return response.data?.paymethods?.map { paymethodItem ->
            PaymethodItem(
                id = paymethodItem.id,
                paymethodId = paymethodItem.type,
                expdate = paymethodItem.expdate,
                name = paymethodItem.name.uppercase().replace("X", "*")
            )
        } ?: emptyList()
    }
}
