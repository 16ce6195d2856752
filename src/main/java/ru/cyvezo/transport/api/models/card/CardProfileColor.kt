package ru.cyvezo.transport.api.models.card

/**
 * The colour (card design) of a card profile, identified by its [id]
 * (see {region}/card/color/{id}/...). The colour response also carries the images: the
 * [default] image, optional [artwork] and [preview] images, and the time the design was last
 * [updated] (server date format); inside a card profile only [id] is sent.
 */
data class CardProfileColor(
    val id: Int,
    val default: String = "",
    val artwork: String? = null,
    val preview: String? = null,
    val updated: String = "",
)
