package app.ticket

/**
 * A ticket payment that was handed to the payment page: its [url] and the time it started
 * ([time], ms). Stored as JSON under "ticket_last" so the result page can be matched to it.
 */
data class TicketPayment(
    val url: String,
    val time: Long,
)
