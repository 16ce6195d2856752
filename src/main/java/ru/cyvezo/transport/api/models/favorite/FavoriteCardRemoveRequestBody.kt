package ru.cyvezo.transport.api.models.favorite

/**
 * Body of POST {region}/favorite/remove/...: removes a card from the favourites list. [payload] is the
 * encrypted card number (raw text, not JSON).
 */
data class FavoriteCardRemoveRequestBody(
    val payload: String,
)
