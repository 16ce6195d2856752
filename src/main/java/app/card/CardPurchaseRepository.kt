/*
 * Submits a card top-up purchase and returns the operation the server created. A token is built
 * over a fixed concatenation of every input plus any promo campaign. The order, payment and
 * operation objects are serialized to JSON, turned into UTF-8 bytes and passed through the same
 * buildEncodedString call. They are then posted together. When the status is 0, the response's
 * operation field is Base64-decoded, passed through appContext.encryptBytes, and read as UTF-8
 * JSON into a CardCreatedOperation. Otherwise the status is the HTTP code, the nonzero server
 * status, or -1 when that step throws.
 */
package app.card

import app.encoding.EncodingUtils as CommonUtils
import app.common2.Base64Codec
import app.common2.ByteUtils
import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.core.AppCore
import com.google.gson.Gson
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardCreatedOperation
import ru.cyvezo.transport.api.models.card.CardPurchaseOperationItem
import ru.cyvezo.transport.api.models.card.CardPurchasePaymentItem
import ru.cyvezo.transport.api.models.card.CardPurchaseRequestBody
import ru.cyvezo.transport.api.models.card.CardPurchaseResponse
import ru.cyvezo.transport.api.models.card.CardPurchaseResponseData
import ru.cyvezo.transport.api.models.card.CardRequestParam
import ru.cyvezo.transport.utils.PromoCampaignHelper

class CardPurchaseRepository(
    private val apiService: ApiService,
) : PaymentApi {
    override suspend fun purchase(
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
    ): ApiResponse<CardPurchaseResponseData> {
        // The campaign is loaded once and feeds both the token string and the payment item, so
        // both carry the same campaign and referrer.
        val campaign = PromoCampaignHelper.loadCampaign(PromoCampaignHelper.getActionTopup())

        // Fields are joined with no separators, and each null optional adds nothing. The order
        // here (amount before promoCode, orderId before paymentAmount) differs from the payload
        // objects, and reordering changes the token. Example: cardId 7, no card number, amount 100
        // puts "7" right after the region and "100" right after the operation id.
        val builder = StringBuilder()
            .append("").append(SettingsStore.region)
            .append(cardId)
            .append(cardNumber?.let { it } ?: "")
            .append(cardData?.let { ByteUtils.toBase64(it) } ?: "")
            .append(sectorFrom?.let { it } ?: "")
            .append(sectorTo?.let { it } ?: "")
            .append(extra?.let { ByteUtils.toBase64(it) } ?: "")
            .append(operationId)
            .append(amount)
            .append(promoCode?.let { it } ?: "")
            .append(paymentId)
            .append(orderId)
            .append(paymentAmount)
            .append(campaign?.campaign ?: "")
            .append(campaign?.referrer ?: "")

        val token = AppCore.buildRequestToken(builder.toString())

        val gson = Gson()
        // cardData and extra are Base64-encoded here the same way as in the token string.
        val purchaseOrderParams = CardRequestParam(
            cardId,
            cardNumber,
            cardData?.let { ByteUtils.toBase64(it) },
            sectorFrom,
            sectorTo,
            extra?.let { ByteUtils.toBase64(it) },
        )
        val jsonOrder = Base64Codec.toUtf8Bytes(gson.toJson(purchaseOrderParams).toString())

        val order = CommonUtils.buildEncodedString(
            DeviceUtils.ZERO,
            DeviceUtils.ZERO,
            jsonOrder,
            DeviceUtils.ZERO,
            true
        )

        val purchasePayment = CardPurchasePaymentItem(
            paymentId,
            paymentAmount,
            if (promoCode.isNullOrEmpty()) {
                orderId
            } else {
                0
            },
            promoCode,
            campaign?.campaign,
            campaign?.referrer,
        )
        val purchaseOperation = CardPurchaseOperationItem(
            operationId = operationId,
            operationAmount = amount,
        )
        // The payment and operation items go through the same JSON, UTF-8 and buildEncodedString
        // steps as the order, with the same arguments.
        val jsonPurchasePayment = Base64Codec.toUtf8Bytes(gson.toJson(purchasePayment).toString())
        val paymentItem = CommonUtils.buildEncodedString(
            DeviceUtils.ZERO,
            DeviceUtils.ZERO,
            jsonPurchasePayment,
            DeviceUtils.ZERO,
            true
        )
        val jsonPurchaseOperation = Base64Codec.toUtf8Bytes(gson.toJson(purchaseOperation).toString())
        val operationItem = CommonUtils.buildEncodedString(
            DeviceUtils.ZERO,
            DeviceUtils.ZERO,
            jsonPurchaseOperation,
            DeviceUtils.ZERO,
            true
        )

        val requestBody = CardPurchaseRequestBody(
            orderItem = order,
            operationItem = operationItem,
            paymentItem = paymentItem,
        )

        // phoneCode must be set; the !! throws to the caller here, outside the try below.
        val response = apiService.purchaseCard(SettingsStore.region, DeviceUtils.phoneCode!!, token, requestBody)

        return if (response.isSuccessful) {
            val data = response.body() as CardPurchaseResponse
            if (data.status == 0) {
                return try {
                    // A null operation field throws inside the try and becomes status -1, as do
                    // Base64, byte-conversion or JSON failures.
                    var rawAssetName = DeviceUtils.appContext.encryptBytes(Base64Codec.decodeBase64(data.operation!!))

                    var operation = gson.fromJson(
                        String(rawAssetName, Charsets.UTF_8),
                        CardCreatedOperation::class.java
                    )
                    ApiResponse.result(data.status, CardPurchaseResponseData(operation))
                } catch (e: Exception) {
                    ApiResponse.result(-1)
                }
            } else {
                ApiResponse.result(data.status)
            }
        } else {
            ApiResponse.result(response.code())
        }
    }

}
