package ru.cyvezo.transport.api.models.card

/**
 * Parameters of a card status request: the card [number] and, when the card already holds data,
 * its [profile] data (Base64). Sent as encrypted JSON; Gson leaves null fields out.
 */
data class CardStatusRequestParam(
    val number: String,
    val profile: String? = null,
)
