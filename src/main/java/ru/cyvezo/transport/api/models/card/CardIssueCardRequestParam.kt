package ru.cyvezo.transport.api.models.card

/**
 * Card part of a card issue request: the [number] of a card to restore, or the [profile] (tariff)
 * of a new card, and the protocol [version]. Sent as encrypted JSON; Gson leaves null fields out.
 */
data class CardIssueCardRequestParam(
    val number: String? = null,
    val profile: Int? = null,
    val version: Int,
    /** The fingerprint of the virtual card being reissued under its [number], if any. */
    val fingerprint: String? = null,
)
