package ru.cyvezo.transport.api.models.card

/**
 * One operation the server offers for a card sector: its [type] (0 = top-up, 1 = rate/ticket
 * purchase), the [series] of the ticket and the allowed amount range [min]..[max] (equal when the
 * amount is fixed), and its [description] (the rate's name).
 */
data class CardOperationItem(
    val type: Int,
    val series: Int,
    val min: Int,
    val max: Int,
    val description: String? = null,
)
