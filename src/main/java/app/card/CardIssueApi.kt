package app.card

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardIssueCardRequestParam
import ru.cyvezo.transport.api.models.card.CardIssuePaymentItem
import ru.cyvezo.transport.api.models.card.CardIssueResponseData

/** Issue of a card; implemented by CardIssueService. item is optional. */
interface CardIssueApi {
    suspend fun issueCard(param: CardIssueCardRequestParam, item: CardIssuePaymentItem?): ApiResponse<CardIssueResponseData>
}
