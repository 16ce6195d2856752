package ru.cyvezo.transport.api.models.card

/**
 * Payload of a card keys response: the decoded [key].
 */
data class CardKeysResponseData(
    val key: CardKey? = null,
) {
    /** The same key under the name the card session reads. */
    val cardKey: CardKey? get() = key
}
