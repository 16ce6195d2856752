package ru.cyvezo.transport.api.models.card

/**
 * The last known state description of a card sector, as saved on the phone after a state
 * request: the card [number], the [sector] and its display [description].
 */
data class CardStateDescription(
    val number: String,
    val sector: Int,
    val description: String? = null,
)
