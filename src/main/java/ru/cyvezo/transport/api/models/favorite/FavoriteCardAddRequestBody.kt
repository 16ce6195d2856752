package ru.cyvezo.transport.api.models.favorite

/**
 * Body of POST {region}/favorite/add/...: adds a card to the favourites list. [payload] is the
 * encrypted JSON of the [FavoriteCardItem].
 */
data class FavoriteCardAddRequestBody(
    val payload: String,
)
