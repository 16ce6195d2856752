package ru.cyvezo.transport.api.models.operation

/**
 * One operation of the user's history ({region}/operation/...): its server [id], the card
 * [number] and [sector] it applies to, its [type] (0 = top-up, 1 = change of rate), [mode] and
 * [format] (1 = must be written to the card), its [status] (1 = paid, waiting for the card;
 * 200 = done), the [amount] in kopecks, the time it was [created] (server date format) and an
 * optional [description].
 */
data class OperationItem(
    val id: Int,
    val number: String,
    val sector: Int,
    val type: Int,
    val mode: Int,
    val format: Int,
    val status: Int,
    val amount: Int,
    val created: String,
    val description: String? = null,
    /** Seconds left to write a paid operation to the card. */
    val timeout: Int? = null,
)
