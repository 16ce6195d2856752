package ru.cyvezo.transport.api.models.paymethod

import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * A payment method as the app shows and uses it: its server [id], its type [paymethodId] (1 = a
 * new bank card, 13 = default; read as [type] by the purchase), the card's expiry date [expdate]
 * and its masked [name].
 */
data class PaymethodItem(
    val id: String?,
    val paymethodId: Int,
    val expdate: String?,
    val name: String?,
) {
    val type: Int get() = paymethodId

    /** The defaults constructor as the Java callers call it: the bits of [mask] (1, 4, 8) leave [id], [expdate], [name] null. */
    constructor(id: String?, paymethodId: Int, expdate: String?, name: String?, mask: Int, marker: DefaultConstructorMarker?) :
        this(if (mask and 1 != 0) null else id, paymethodId, if (mask and 4 != 0) null else expdate, if (mask and 8 != 0) null else name)
}
