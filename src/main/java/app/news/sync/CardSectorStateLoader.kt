/*
 * Fetches the state of every sector listed in FeatureFlags concurrently and returns it keyed by
 * sector number. Each sector gets its own async getState call in the caller's scope, all sharing
 * the card key, session key and nonce. The calls are awaited together and their state lists
 * flattened before matching.
 */
package app.news.sync

import app.news.sync.CardSession as VirtualCardManager
import app.common2.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import ru.cyvezo.transport.api.models.card.CardState

class CardSectorStateLoader(
    private val sectorRepository: VirtualCardManager,
    private val cardKey: ByteArray,
    private val sessionKey: ByteArray,
    private val nonce: ByteArray
) {
    suspend fun load(scope: CoroutineScope): Map<Int, CardState> {
        val sectors = FeatureFlags
            .getCardSectors()
            .map { it.sector }
        val deferred = sectors
            .flatMap { sector ->
                scope.async {
                    sectorRepository.getState(sector, cardKey, sessionKey, nonce)
                }.let(::listOf)
            }

        return deferred
            .awaitAll()
            .flatten()
            .let { results ->
                // The last state reported for a sector wins
                val states = HashMap<Int, CardState>()
                // A sector with no matching state is left out of the map.
                for (sector in sectors) {
                    for (state in results) {
                        if (state.sector == sector) {
                            states[sector] = state
                        }
                    }
                }
                states
            }
    }
}
