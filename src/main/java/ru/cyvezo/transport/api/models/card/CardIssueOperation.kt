package ru.cyvezo.transport.api.models.card

/**
 * A card issue started on the server ({region}/card/issue/...): the [id] of the new card /
 * payment order and the payment page [url], absent when no payment is needed.
 */
data class CardIssueOperation(
    val id: String,
    val url: String? = null,
)
