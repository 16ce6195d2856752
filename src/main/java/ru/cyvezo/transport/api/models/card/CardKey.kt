package ru.cyvezo.transport.api.models.card

/**
 * A card access [key] as raw bytes, with the [sector] it opens (null for card-wide keys).
 */
data class CardKey(
    val key: ByteArray,
    val sector: Int? = null,
)
