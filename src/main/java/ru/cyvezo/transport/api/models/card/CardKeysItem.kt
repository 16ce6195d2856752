package ru.cyvezo.transport.api.models.card

/**
 * Decrypted card keys as the server sends them: the [key] as Base64 text and the [sector] it
 * opens (absent for card-wide keys).
 */
data class CardKeysItem(
    val key: String,
    val sector: Int? = null,
)
