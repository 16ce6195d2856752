package ru.cyvezo.transport.api.models.card

/**
 * A virtual card of the user's card list ({region}/card/list/...): the card [number], its expiry
 * date [expdate] (server date format, may be absent) and the id of its card [profile], if any.
 */
data class CardListItem(
    val number: String,
    val expdate: String? = null,
    val profile: Int? = null,
    /** The card's status in the account's list (200: active). */
    val status: Int? = null,
)
