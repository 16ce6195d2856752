package ru.cyvezo.transport.api.models.card

/**
 * State of one sector of a transport card as returned by {region}/card/state/...: the [sector]
 * it belongs to, the card [number] the server knows it by and a display [description] (balance,
 * ticket validity, ...), which may be absent.
 */
data class CardState(
    val sector: Int,
    val number: String,
    val description: String? = null,
)
