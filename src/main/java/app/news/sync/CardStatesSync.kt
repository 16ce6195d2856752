/*
 * Refreshes card state for each sector listed by the feature flags, loading each sector's options.
 * When a sector's options have sync set to 1 and card sync is enabled, it syncs that card, records
 * the synced item or a tolerated status code, then reloads the options. The repository's
 * pendingOperations and keysByCardId maps are cleared at the start and again for each sector
 * before and after its sync. The keys returned by syncStates are joined with these per-sector maps
 * into CardCheckResult values.
 */
package app.news.sync

import app.card.error.StatusException
import app.common2.FeatureFlags
import app.util.logDebug
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.CardOptions
import ru.cyvezo.transport.api.models.card.CardSyncItem

class CardStatesSync(
    private val cardCache: CardRepository,
) {
    /**
     * Returns one CardCheckResult per key reported by syncStates, with null fields for sectors
     * absent from the per-sector maps, and throws StatusException(-21) when that result would be
     * empty.
     */
    suspend fun sync(): HashMap<Int, CardCheckResult> {
        cardCache.pendingOperations.clear()
        cardCache.keysByCardId.clear()
        val sectors = FeatureFlags.getCardSectors().map { it.sector }
        val options = hashMapOf<Int, CardOptions?>()
        val statesUpdated = hashMapOf<Int, CardSyncItem?>()
        var activeOperations = hashMapOf<Int, Int?>()
        var errors = hashMapOf<Int, Int?>()
        sectors.forEach { sector ->
            logDebug("SECTOR $sector", "tag")
            SectorImageLoader(sector, cardCache).load()?.apply {
                options[sector] = this
                if (sync == 1) {
                    // A sector without an active operation is recorded as 0, and a synced card
                    // whose imagePresence is false is overwritten with -1.
                    activeOperations[sector] = activeOperation?.id ?: 0
                    if (FeatureFlags.isCardSyncEnabled()) {
                        cardCache.pendingOperations.remove(sector)
                        cardCache.keysByCardId.remove(sector)
                        try {
                            (cardCache.syncCard(sector)).apply {
                                if (!imagePresence) {
                                    activeOperations[sector] = -1
                                }
                                statesUpdated[sector] = this
                            }
                        } catch (ex: Exception) {
                            // these statuses are recorded per sector instead of failing the whole sync
                            if (ex is StatusException) {
                                when (ex.statusCode) {
                                    // Only these six codes pass through; any other
                                    // StatusException, and any exception of another type,
                                    // propagates and ends the whole sync.
                                    9, 10, 500, 503, 1, 8 -> {
                                    }

                                    else -> throw ex
                                }
                            } else {
                                throw ex
                            }
                            // This line runs only for a StatusException, because every other path
                            // rethrows, so ex is smart-cast and its statusCode can be read here.
                            errors[sector] = ex.statusCode
                        }
                        cardCache.pendingOperations.remove(sector)
                        cardCache.keysByCardId.remove(sector)
                        // Options are dropped and loaded again so the result shows the state after
                        // the sync; if that load returns null, the sector ends with no options
                        // entry.
                        options.remove(sector)
                        SectorImageLoader(sector, cardCache).load()?.apply {
                            options[sector] = this
                        }
                    }
                }
            }
        }
        val updated = cardCache.syncStates()
        return hashMapOf<Int, CardCheckResult>().apply {
            updated.forEach {
                this[it.key] = CardCheckResult(
                    it.value,
                    options[it.key],
                    statesUpdated[it.key],
                    activeOperations[it.key],
                    errors[it.key]
                )
            }
            if (isEmpty()) {
                throw StatusException(-21)
            }
        }
    }
}
