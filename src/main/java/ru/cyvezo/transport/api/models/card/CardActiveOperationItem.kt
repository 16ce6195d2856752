package ru.cyvezo.transport.api.models.card

/**
 * An operation started for a card sector but not yet completed on the card: its server [id] and
 * an optional [description].
 */
data class CardActiveOperationItem(
    val id: Int,
    val description: String? = null,
)
