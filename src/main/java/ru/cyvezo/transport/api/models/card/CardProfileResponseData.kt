package ru.cyvezo.transport.api.models.card

/**
 * A card profile (tariff of a virtual card) as the server sends it, decrypted: its [id], display
 * [name], validity [period], issue [price] in kopecks and the [color] (design) of its cards.
 */
data class CardProfileResponseData(
    val id: Int,
    val name: String? = null,
    val period: Int,
    val price: Int? = null,
    val color: CardProfileColor? = null,
)
