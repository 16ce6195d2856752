package ru.cyvezo.transport.api.models.paymethod

/**
 * A saved payment method ({region}/paymethod/list/...): its server [id], its [type] (1 = a new
 * bank card, 13 = default), the card's expiry date [expdate] and its masked [name] (e.g. the card
 * number with hidden digits). Only [type] is always present.
 */
data class PaymethodItem(
    val id: String? = null,
    val type: Int,
    val expdate: String? = null,
    val name: String? = null,
)
