package ru.cyvezo.transport.api.models.card

/**
 * Options of one card sector: where they came from ([source]: 0 = cache, 1 = server,
 * 2 = a pending local operation), whether the sector must be synchronised ([sync], 1 = yes), the
 * operation still pending on the card ([activeOperation]), the operations offered
 * ([availableOperations]), the [sector], and the request data they were read for: protocol
 * [version], [cardNumber] and the sector [image].
 */
data class CardOptions(
    val source: Int,
    val sync: Int,
    val activeOperation: CardActiveOperationItem? = null,
    val availableOperations: List<CardOperationItem>? = null,
    val sector: Int,
    val version: Int? = null,
    val cardNumber: ByteArray? = null,
    val image: ByteArray? = null,
)
