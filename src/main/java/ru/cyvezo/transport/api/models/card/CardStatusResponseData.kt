package ru.cyvezo.transport.api.models.card

/**
 * Decrypted status of a virtual card: its [status] (200 = active; 100, 101 and 102 = the card
 * is gone and is removed from the phone) and, for an active card, the card [data] to write to or
 * initialise the card with.
 */
data class CardStatusResponseData(
    val status: Int,
    val data: String? = null,
)
