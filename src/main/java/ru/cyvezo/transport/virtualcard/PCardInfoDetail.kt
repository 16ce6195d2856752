package ru.cyvezo.transport.virtualcard

/**
 * The personal details of a personalised virtual card, as shown on the card and in
 * PersonalDetailsSheet: its [fields] in display order and the expiry date [expdate] of the
 * personalisation (server date format), when it has one.
 */
data class PCardInfoDetail(
    val fields: List<PCardInfoField> = emptyList(),
    val expdate: String? = null,
)
