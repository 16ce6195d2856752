package ru.cyvezo.transport.api.models.card

/**
 * An update the server prepared for one card sector: the operation [type], the card [number],
 * the server operation [id] (null when there is none) and the new sector [image] to write to the
 * card (null when there is nothing to write).
 */
data class CardUpdateItem(
    val type: Int,
    val number: String,
    val id: Int? = null,
    val image: ByteArray? = null,
)
