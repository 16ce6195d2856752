package ru.cyvezo.transport.api.models.card

/**
 * Body of {region}/card/profile/{id}/...: the [status] code and the [profile] as encrypted Base64
 * text (JSON of [CardProfileResponseData] once decrypted); absent when status is not 0.
 */
data class CardProfileResponse(
    val status: Int,
    val profile: String? = null,
)
