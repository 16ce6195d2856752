package app.ui

import app.card.error.StatusException
import app.common.CommonUtils
import app.common2.PaymentPrefs
import app.news.sync.CardCommands
import app.news.sync.CardRepository
import app.news.sync.CardRepository2
import app.news.sync.CardSessionFactory
import app.news.sync.CardSession as VirtualCardManager
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.api.models.card.CardCreatedOperation
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem
import ru.cyvezo.transport.fragment.PurchaseFragmentViewModel
import kotlin.coroutines.coroutineContext

suspend fun purchaseCard(
    model: PurchaseFragmentViewModel,
    virtualCardsLegacy: VirtualCardManager?,
    id: String?,
    amount: Int,
    iso: Int,
    reader: Int,
    paymethod: PaymethodItem?,
    cdmHeaderBytes: Int,
    paymentOption: Boolean,
    cardPurchaser: CardCommands?,
    nativeCardRepositoryV2: String?
) {
    // The flag is passed on as 1 or 0.
    val looked = if (paymentOption) 1 else 0
    try {
        model.loading.value = true
        val operationLiveData = model.price
        if (virtualCardsLegacy != null) {
            // A caller passing a manager must also pass an id; a null id throws and is reported
            // below.
            val cardId = id!!
            // Without a payment method the default pay type is used and the method id stays null.
            val paymethodType = paymethod?.type ?: PaymentPrefs.defaultPayType()
            val paymethodId: String? = paymethod?.id
            val operationValue =
                virtualCardsLegacy.purchase(cardId, amount, iso, reader, paymethodType, cdmHeaderBytes, looked, paymethodId ?: "")
            operationLiveData.value = operationValue
        } else {
            var operationValue: CardCreatedOperation? = null
            val paymethodType = paymethod?.type ?: PaymentPrefs.defaultPayType()
            val paymethodId: String? = paymethod?.id
            if (cardPurchaser != null) {
                operationValue = cardPurchaser.runSequence(amount, iso, reader, paymethodType, cdmHeaderBytes, looked, paymethodId)
            }
            // No purchaser or no result from it: create the card through the session factory
            if (operationValue == null) {
                val session = model.cityExport.cardSessionFactory
                operationValue = session.createCard(nativeCardRepositoryV2, amount, iso, reader, paymethodType, cdmHeaderBytes, looked, paymethodId)
            }
            operationLiveData.value = operationValue
        }
        // Set only after the result is stored; isLoading is left true on success.
        model.purchased.value = true
    } catch (e: Exception) {
        // A cancelled coroutine skips the reset and the report, so cancellation never shows as an
        // error.
        if (coroutineContext.isActive) {
            model.loading.value = false
            CommonUtils.postException(e, false, model.selectedTariff)
        }
    }
}

/**
 * The order for a sector of the card held to the phone: a MIFARE Classic card (CardRepository)
 * and a CIPURSE card (CardRepository2) each read the sector's image and send it with the order.
 * The arguments go on in the order of CardSession.purchase. Other cards give null, and the order
 * then goes through a card session.
 */
private suspend fun CardCommands.runSequence(
    sector: Int,
    type: Int,
    series: Int,
    payType: Int,
    price: Int,
    remember: Int,
    paymethodId: String?
): CardCreatedOperation? = when (this) {
    is CardRepository -> createOperation(sector, type, series, payType, price, remember, paymethodId)
    is CardRepository2 -> purchase(sector, type, series, payType, price, remember, paymethodId)
    else -> null
}

/**
 * The order for a physical card known only by its number (entered on the number step, no card
 * read): the sector's operation is ordered by number.
 */
private suspend fun CardSessionFactory.createCard(
    number: String?,
    sector: Int,
    type: Int,
    series: Int,
    payType: Int,
    price: Int,
    remember: Int,
    paymethodId: String?
): CardCreatedOperation {
    val response = cardApi.purchase(number!!, sector, type, series, payType, price, remember, paymethodId ?: "")
    if (response.status != 0) {
        throw StatusException(response.status)
    }
    return response.data?.createdOperation ?: throw StatusException(-1)
}
