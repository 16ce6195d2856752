package ru.cyvezo.transport.api.models.favorite

/**
 * Body of GET {region}/favorite/list/...: the [status] code and the favourites [list] as
 * encrypted Base64 text (a JSON array of [FavoriteCardItem] once decrypted).
 */
data class FavoriteCardsListResponse(
    val status: Int,
    val list: String? = null,
)
