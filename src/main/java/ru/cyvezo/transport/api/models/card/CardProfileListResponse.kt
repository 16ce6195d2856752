package ru.cyvezo.transport.api.models.card

/**
 * Body of {region}/card/profile/list/...: the [status] code and the whole profile [list] as one
 * encrypted Base64 text (a JSON array of [CardProfileResponseData] once decrypted).
 */
data class CardProfileListResponse(
    val status: Int,
    val list: String? = null,
)
