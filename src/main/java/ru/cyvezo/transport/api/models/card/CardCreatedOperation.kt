package ru.cyvezo.transport.api.models.card

/**
 * The operation the server created for a card purchase ({region}/card/purchase/...): the payment
 * page [url] the user is sent to, absent when nothing has to be paid online.
 */
data class CardCreatedOperation(
    val url: String? = null,
    /** The id of the operation, by which its result is polled (operation/{id}). */
    val id: Int = 0,
)
