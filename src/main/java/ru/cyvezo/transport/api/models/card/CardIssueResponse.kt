package ru.cyvezo.transport.api.models.card

/**
 * Body of {region}/card/issue/...: the [status] code and the issued [card] as encrypted Base64
 * text (JSON of [CardIssueResponseData] once decrypted); absent when status is not 0.
 */
data class CardIssueResponse(
    val status: Int,
    val card: String? = null,
)
