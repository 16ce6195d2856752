package ru.cyvezo.transport.api.models.card

/**
 * Parameters of a card request (state, sync, options, purchase). It is serialised to JSON with
 * Gson, encrypted and sent as one path segment; every field is optional and Gson leaves null
 * fields out, so each request carries only the fields it sets.
 *
 * [type], [number], [profile] (Base64), [amount], [sector] and [version] (Base64) describe the
 * card and sector; [sourceID], [uidOrPan], [accNumber] (Base64), [optionsLength], [optionsFlags]
 * and [cardId8] (Base64) are the fields of an options request.
 */
data class CardRequestParam(
    val type: Int? = null,
    val number: String? = null,
    val profile: String? = null,
    val amount: Int? = null,
    val sector: Int? = null,
    val version: String? = null,
    val sourceID: Int? = null,
    val uidOrPan: String? = null,
    val accNumber: String? = null,
    val optionsLength: Int? = null,
    val optionsFlags: Int? = null,
    val cardId8: String? = null,
)
