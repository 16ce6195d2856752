/*
 * Fetches card states concurrently for all sectors listed by FeatureFlags, one CardStateFetcher
 * each, and returns them keyed by sector, throwing StatusException(7) when none came back.
 */
package app.news.sync

import app.card.error.StatusException
import app.common2.FeatureFlags
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import ru.cyvezo.transport.api.models.card.CardState

class SectorCardStatesLoader(private val cardId: String, private val cardSessionFactory: CardSessionFactory) {
    /**
     * Inside coroutineScope, a failure in any fetch cancels the others and propagates out of load.
     */
    suspend fun load(): Map<Int, CardState> = coroutineScope {
        val sectors = FeatureFlags.getCardSectors().map { it.sector }
        val deferredStates = sectors.map { sector ->
            async {
                CardStateFetcher(sector, cardId, cardSessionFactory).fetch()
            }
        }
        val results = deferredStates.awaitAll()
        val stateMap = hashMapOf<Int, CardState>()
        // Sectors whose state could not be fetched are left out
        sectors.forEach { sector ->
            results.forEach { state ->
                if (state != null && state.sector == sector) {
                    // If two results share a sector, the later one in results overwrites the
                    // earlier.
                    stateMap[sector] = state
                }
            }
        }
        if (stateMap.isEmpty()) {
            throw StatusException(7)
        }
        stateMap
    }
}
