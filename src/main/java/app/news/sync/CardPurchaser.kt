/*
 * Issues a virtual card through the card API and returns the id of the operation it created. When
 * the image cache holds a UID for this card number in the current region, the cached operation id
 * for that UID is checked first. The cache's number-to-UID entry is then removed before the
 * request is sent.
 */
package app.news.sync

import app.card.error.StatusException
import app.common2.SettingsStore
import ru.cyvezo.transport.api.models.card.CardPurchaseResponseData
import ru.cyvezo.transport.cache.ImageCache.INSTANCE as ImageCache

class CardPurchaser(
    private val cardNumber: String,
    private val operationType: Int,
    private val cardRepository: CardRepository,
    private val cardTypeId: Int,
    private val periodId: Int,
    private val planId: Int,
    private val tariffId: Int,
    private val serviceId: Int,
    private val comment: String?
) {
    suspend fun purchase(): Int {
        val uid = ImageCache.getUIDfromNumber(SettingsStore.region, cardNumber, operationType)
        // A null or empty UID skips the cache check, and both branches send identical arguments.
        val reply = if (uid != null && uid.isNotEmpty()) {
            val token = ImageCache.getOperationID(SettingsStore.region, uid, operationType)
            // Any cached operation id above Int.MIN_VALUE stops the purchase with status 1.
            if (token > Int.MIN_VALUE) throw StatusException(1)
            ImageCache.removeNumberUID(SettingsStore.region, cardNumber)
            cardRepository.cardApi.issueVirtualCard(
                cardNumber,
                operationType,
                cardTypeId,
                periodId,
                planId,
                tariffId,
                serviceId,
                comment
            )
        } else cardRepository.cardApi.issueVirtualCard(
            cardNumber,
            operationType,
            cardTypeId,
            periodId,
            planId,
            tariffId,
            serviceId,
            comment
        )
        if (reply.status != 0) throw StatusException(reply.status)
        try {
            // A response without CardPurchaseResponseData or without createdOperation is turned
            // into status -1 by the catch.
            val operationId = (reply.data as CardPurchaseResponseData).createdOperation!!.id
            return operationId
        } catch (e: Exception) {
            throw StatusException(-1)
        }
    }
}
