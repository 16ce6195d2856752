package ru.cyvezo.transport.api.models.favorite

/**
 * Body of POST {region}/favorite/list/...: saves the order of the favourites list. [payload] is
 * the encrypted JSON of the card numbers in their new order.
 */
data class FavoriteCardsOrderRequestBody(
    val payload: String,
)
