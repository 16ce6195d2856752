package ru.cyvezo.transport.api.models.card

/**
 * Body of POST {region}/card/status/...: the encrypted [card] parameters (a
 * [CardStatusRequestParam]).
 */
data class CardStatusRequestBody(
    val card: String,
)
