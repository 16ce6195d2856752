package ru.cyvezo.transport.api.models.favorite

/**
 * A card the user saved to the favourites list ({region}/favorite/list/...): the card [number],
 * the [name] the user gave it and the index of its [color] (null when none was chosen).
 */
data class FavoriteCardItem(
    val number: String,
    val name: String? = null,
    val color: Int? = null,
)
