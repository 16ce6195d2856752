package ru.cyvezo.transport.api.models.card

/**
 * Outcome of synchronising one sector of a card with the server: the operation [type], the card
 * [number], the server's operation [id] (null for an operation that has none) and whether a new
 * sector image was written to the card ([imagePresence]).
 */
data class CardSyncItem(
    val type: Int,
    val number: String,
    val id: Int? = null,
    val imagePresence: Boolean,
)
