package ru.cyvezo.transport.api.models.paymethod

/**
 * A saved payment method as {region}/paymethod/list/... sends it: its server [id], its [type], the
 * card's expiry date [expdate] and its masked [name] (the card number with hidden digits).
 */
data class PaymethodResponseItem(
    val id: String? = null,
    val type: Int,
    val expdate: String? = null,
    val name: String,
)
