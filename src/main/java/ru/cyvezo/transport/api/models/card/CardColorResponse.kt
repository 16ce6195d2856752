package ru.cyvezo.transport.api.models.card

/**
 * Body of {region}/card/color/{id}/...: the [status] code and the card design [color], absent
 * when the server has none.
 */
data class CardColorResponse(
    val status: Int,
    val color: CardProfileColor? = null,
)
