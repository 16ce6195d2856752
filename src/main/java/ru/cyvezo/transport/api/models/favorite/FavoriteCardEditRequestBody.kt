package ru.cyvezo.transport.api.models.favorite

/**
 * Body of POST {region}/favorite/edit/...: renames or recolours a card of the favourites list. [payload] is the
 * encrypted JSON of the edited [FavoriteCardItem].
 */
data class FavoriteCardEditRequestBody(
    val payload: String,
)
