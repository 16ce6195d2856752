package ru.cyvezo.transport.api.models.card

/**
 * A card issued by the server, decrypted: the new card's [id], the payment page [url] (absent
 * when nothing has to be paid) and the [nonce] the card is initialised with.
 */
data class CardIssueResponseData(
    val id: String? = null,
    val url: String? = null,
    val nonce: String? = null,
)
