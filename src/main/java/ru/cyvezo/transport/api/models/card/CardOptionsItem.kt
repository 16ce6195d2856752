package ru.cyvezo.transport.api.models.card

/**
 * The decrypted options of a card sector as the server sends them: whether the sector must be
 * synchronised ([sync], 1 = yes), the operation still pending on the card ([activeOperation])
 * and the operations offered ([availableOperations]).
 */
data class CardOptionsItem(
    val sync: Int,
    val activeOperation: CardActiveOperationItem? = null,
    val availableOperations: List<CardOperationItem>? = null,
)
