package app.cards

import app.card.AuthApi
import app.card.CardIssueApi
import app.card.CardKeysApi
import app.card.CardStateApi
import app.card.CardStateService
import app.card.CardStatusApi
import app.card.CardSyncApi
import app.card.ContactApi
import app.card.PaymentApi
import app.card.ProfileApiService
import app.card.SyncApi
import app.card.TransportApi
import app.card.VirtualCardApi
import app.common2.SettingsStore
import cards.CardRepositoryApi
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardIssueCardRequestParam
import ru.cyvezo.transport.api.models.card.CardIssuePaymentItem
import ru.cyvezo.transport.api.models.card.CardIssueResponseData
import ru.cyvezo.transport.api.models.card.CardKeysResponseData
import ru.cyvezo.transport.api.models.card.CardListResponseData
import ru.cyvezo.transport.api.models.card.CardOptionsResponseData
import ru.cyvezo.transport.api.models.card.CardPurchaseResponseData
import ru.cyvezo.transport.api.models.card.CardStateResponseData
import ru.cyvezo.transport.api.models.card.CardStatusResponseData
import ru.cyvezo.transport.api.models.card.CardSyncResponseData
import ru.cyvezo.transport.utils.PromoCampaignHelper
import ru.cyvezo.transport.virtualcard.CardColor
import ru.cyvezo.transport.virtualcard.CardProfile

/**
 * The card requests of package app.card behind the session check, as the repositories of this
 * package do it: a non-zero check status is returned without a request, and status 6 for a
 * registered user refreshes the session and runs the call again.
 *
 * The card requests share one field layout (CardRequestParam: type, number, profile, amount,
 * sector, version, in that order, under other names in the options and purchase requests). A
 * virtual card sends type [VIRTUAL_CARD_TYPE], no number, its id as profile and its encrypted
 * image as version.
 */
class CardService(
    private val sessionHelper: SessionHelper,
    private val cardKeysApi: CardKeysApi,
    private val cardStateApi: CardStateApi,
    private val contactApi: ContactApi,
    private val paymentApi: PaymentApi,
    private val cardSyncApi: CardSyncApi,
    private val cardIssueApi: CardIssueApi,
    private val cardStatusApi: CardStatusApi,
    private val syncApi: SyncApi,
    private val profileApiService: ProfileApiService,
    private val cardRepositoryApi: CardRepositoryApi,
    private val authApi: AuthApi,
    private val virtualCardApi: VirtualCardApi,
    private val transportApi: TransportApi
) : CardApi {

    private suspend fun <T> withSession(call: suspend () -> ApiResponse<T>): ApiResponse<T> {
        val sessionResult = sessionHelper.checkSession(true)
        if (sessionResult.status != 0) {
            return ApiResponse.result(sessionResult.status)
        }
        val result = call()
        if (SettingsStore.isRegistered() && result.status == 6) {
            val refreshResult = sessionHelper.refreshSession()
            return if (refreshResult.status == 0) withSession(call) else ApiResponse.result(refreshResult.status)
        }
        return result
    }

    override suspend fun getCardColor(profileId: Int): ApiResponse<CardColor> =
        withSession { authApi.fetchColor(profileId) }

    override suspend fun getCardProfile(profileId: Int): ApiResponse<CardProfile> =
        withSession { virtualCardApi.fetchProfile(profileId) }

    override suspend fun getCardProfiles(): ApiResponse<List<CardProfile>> =
        withSession { transportApi.fetchProfileList() }

    override suspend fun getCards(): ApiResponse<CardListResponseData> =
        withSession { syncApi.fetchCardList() }

    override suspend fun keys(type: Int, cardData: ByteArray, sector: Int?): ApiResponse<CardKeysResponseData> =
        withSession { cardKeysApi.requestKeys(type, cardData, sector) }

    override suspend fun getCardOptions(cardNumber: ByteArray, image: ByteArray, sector: Int): ApiResponse<CardOptionsResponseData> =
        withSession {
            contactApi.fetchCardOptions(
                sourceId = VIRTUAL_CARD_TYPE,
                uidOrPan = null,
                accNumber = cardNumber,
                cardId8 = image,
                optionsLength = null,
                optionsFlags = sector
            )
        }

    // CardStateApi declares no members: requestState is CardStateService's own.
    override suspend fun getCardState(cardNumber: ByteArray, image: ByteArray, sector: Int): ApiResponse<CardStateResponseData> =
        withSession {
            (cardStateApi as CardStateService).requestState(
                type = VIRTUAL_CARD_TYPE,
                profile = cardNumber,
                version = image,
                sector = sector
            )
        }

    override suspend fun blockCard(cardId: String, sector: Int): ApiResponse<CardStateResponseData> =
        withSession {
            (cardStateApi as CardStateService).requestState(type = NUMBER_CARD_TYPE, number = cardId, sector = sector)
        }

    override suspend fun loadCardState(number: String, sector: Int): ApiResponse<CardOptionsResponseData> =
        withSession {
            contactApi.fetchCardOptions(
                sourceId = NUMBER_CARD_TYPE,
                uidOrPan = number,
                accNumber = null,
                cardId8 = null,
                optionsLength = null,
                optionsFlags = sector
            )
        }

    override suspend fun syncCard(cardNumber: ByteArray, image: ByteArray, version: Int, sector: Int): ApiResponse<CardSyncResponseData> =
        withSession { cardSyncApi.syncCard(cardNumber, image, version, sector) }

    override suspend fun getCardStatus(cardId: String, data: String?): ApiResponse<CardStatusResponseData> =
        withSession { cardStatusApi.requestStatus(cardId, data) }

    override suspend fun issueCard(
        number: String?,
        fingerprint: String?,
        serviceId: Int?,
        tariffId: Int?,
        profileId: Int?
    ): ApiResponse<CardIssueResponseData> = withSession {
        val param = CardIssueCardRequestParam(
            number = number,
            profile = profileId,
            version = VIRTUAL_CARD_TYPE,
            fingerprint = fingerprint
        )
        // A paid issue carries its payment item with the promo campaign the app was opened with.
        val item = serviceId?.let {
            val campaign = PromoCampaignHelper.loadCampaign(PromoCampaignHelper.getActionIssue())
            CardIssuePaymentItem(it, tariffId ?: 0, campaign?.campaign, campaign?.referrer)
        }
        cardIssueApi.issueCard(param, item)
    }

    // The arguments after sector follow the purchase request's operation and payment fields in
    // order: operation id and amount, payment method, payment amount, order id, promo code.
    override suspend fun purchase(
        cardNumber: ByteArray,
        image: ByteArray,
        sector: Int,
        operationId: Int,
        tariffId: Int,
        count: Int,
        period: Int,
        amount: Int,
        paymentToken: String
    ): ApiResponse<CardPurchaseResponseData> = withSession {
        paymentApi.purchase(
            cardId = VIRTUAL_CARD_TYPE,
            cardNumber = null,
            cardData = cardNumber,
            extra = image,
            sectorFrom = null,
            sectorTo = sector,
            operationId = operationId,
            amount = tariffId,
            paymentId = count,
            paymentAmount = period,
            orderId = amount,
            promoCode = paymentToken
        )
    }

    override suspend fun purchase(
        number: String,
        sector: Int,
        operationId: Int,
        tariffId: Int,
        count: Int,
        period: Int,
        amount: Int,
        paymentToken: String
    ): ApiResponse<CardPurchaseResponseData> = withSession {
        paymentApi.purchase(
            cardId = NUMBER_CARD_TYPE,
            cardNumber = number,
            cardData = null,
            extra = null,
            sectorFrom = null,
            sectorTo = sector,
            operationId = operationId,
            amount = tariffId,
            paymentId = count,
            paymentAmount = period,
            orderId = amount,
            promoCode = paymentToken
        )
    }

    companion object {
        /** The card type (and protocol version) of a virtual CIPURSE card. */
        const val VIRTUAL_CARD_TYPE = 2

        /** The card type of a physical card named by its number (the card number screen). */
        const val NUMBER_CARD_TYPE = 0
    }
}
