package ru.cyvezo.transport.api.models.card

/**
 * The decrypted state of a card sector as the server sends it: the card [number] and a display
 * [description] of what the sector holds.
 */
data class CardStateItem(
    val number: String,
    val description: String? = null,
)
