package app.ui

import ru.cyvezo.transport.api.models.card.CardCheckResult

/**
 * The operation a sector's synchronisation found on the card (the card step's name for
 * CardCheckResult.operationId: 0 none, -1 synchronised without a new image).
 */
val CardCheckResult.syncOperation: Int?
    get() = operationId
