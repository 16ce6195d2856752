package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardIssueResponseData
import ru.cyvezo.transport.api.models.card.CardKeysResponseData
import ru.cyvezo.transport.api.models.card.CardListResponseData
import ru.cyvezo.transport.api.models.card.CardOptionsResponseData
import ru.cyvezo.transport.api.models.card.CardPurchaseResponseData
import ru.cyvezo.transport.api.models.card.CardStateResponseData
import ru.cyvezo.transport.api.models.card.CardStatusResponseData
import ru.cyvezo.transport.api.models.card.CardSyncResponseData
import ru.cyvezo.transport.virtualcard.CardColor
import ru.cyvezo.transport.virtualcard.CardProfile

/**
 * The card routes of the server behind the session check, as the card session
 * (app.news.sync.CardSession) calls them for virtual cards: implemented by [CardService]. A
 * virtual card is named by its 7-byte id (cardNumber) and sends its file image encrypted under
 * the card's communication key (image).
 */
interface CardApi {
    /** The design of the cards of a profile. */
    suspend fun getCardColor(profileId: Int): ApiResponse<CardColor>

    suspend fun getCardProfile(profileId: Int): ApiResponse<CardProfile>

    /** The card profiles (tariffs) a virtual card can be issued with in the region. */
    suspend fun getCardProfiles(): ApiResponse<List<CardProfile>>

    /** The user's virtual cards. */
    suspend fun getCards(): ApiResponse<CardListResponseData>

    /** The communication key of a card of the given type, for a sector when one is given. */
    suspend fun keys(type: Int, cardData: ByteArray, sector: Int?): ApiResponse<CardKeysResponseData>

    suspend fun getCardOptions(cardNumber: ByteArray, image: ByteArray, sector: Int): ApiResponse<CardOptionsResponseData>

    suspend fun getCardState(cardNumber: ByteArray, image: ByteArray, sector: Int): ApiResponse<CardStateResponseData>

    /** The state (number and balance text) of a sector of a physical card named by its number. */
    suspend fun blockCard(cardId: String, sector: Int): ApiResponse<CardStateResponseData>

    /** The operations a sector of a physical card named by its number offers. */
    suspend fun loadCardState(number: String, sector: Int): ApiResponse<CardOptionsResponseData>

    /** The update (new image) the server holds for a sector; version is the card protocol version. */
    suspend fun syncCard(cardNumber: ByteArray, image: ByteArray, version: Int, sector: Int): ApiResponse<CardSyncResponseData>

    /** The status of a virtual card and, for an active card, the data to write to it. */
    suspend fun getCardStatus(cardId: String, data: String?): ApiResponse<CardStatusResponseData>

    /**
     * Issues a virtual card: a new one of profile profileId, or the card of number again (restore,
     * with the fingerprint of a card still on the phone). serviceId and tariffId are the payment
     * method and amount of a paid issue.
     */
    suspend fun issueCard(
        number: String? = null,
        fingerprint: String? = null,
        serviceId: Int? = null,
        tariffId: Int? = null,
        profileId: Int? = null
    ): ApiResponse<CardIssueResponseData>

    /** Orders an offered operation (operationId) for a sector of a virtual card. */
    suspend fun purchase(
        cardNumber: ByteArray,
        image: ByteArray,
        sector: Int,
        operationId: Int,
        tariffId: Int,
        count: Int,
        period: Int,
        amount: Int,
        paymentToken: String
    ): ApiResponse<CardPurchaseResponseData>

    /** Orders an offered operation (operationId) for a sector of a physical card named by its number. */
    suspend fun purchase(
        number: String,
        sector: Int,
        operationId: Int,
        tariffId: Int,
        count: Int,
        period: Int,
        amount: Int,
        paymentToken: String
    ): ApiResponse<CardPurchaseResponseData>
}
