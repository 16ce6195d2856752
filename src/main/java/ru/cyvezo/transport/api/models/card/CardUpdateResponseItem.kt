package ru.cyvezo.transport.api.models.card

/**
 * The decrypted sync update as the server sends it: like [CardUpdateItem], but the [image] is
 * still Base64 text.
 */
data class CardUpdateResponseItem(
    val type: Int,
    val number: String,
    val id: Int? = null,
    val image: String? = null,
)
