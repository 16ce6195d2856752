package app.card

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardPurchaseResponseData

/** Card top-up / purchase; implemented by CardPurchaseRepository. */
interface PaymentApi {
    suspend fun purchase(
        cardId: Int,
        cardNumber: String?,
        cardData: ByteArray?,
        extra: ByteArray?,
        sectorFrom: Int?,
        sectorTo: Int?,
        operationId: Int,
        amount: Int,
        paymentId: Int,
        paymentAmount: Int,
        orderId: Int,
        promoCode: String?
    ): ApiResponse<CardPurchaseResponseData>
}
