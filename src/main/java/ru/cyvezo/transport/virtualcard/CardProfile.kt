/*
 * Describes a card profile by id and period, with optional name, issue price, extend price and
 * color.
 */
package ru.cyvezo.transport.virtualcard

import ru.cyvezo.transport.api.models.card.CardProfileColor

data class CardProfile(
    val id: Int,
    val name: String? = null,
    val period: Int,
    val issuePrice: Int? = null,
    val extendPrice: Int? = null,
    val color: CardProfileColor? = null,
)
