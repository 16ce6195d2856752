/*
 * Reads card states for every stored key concurrently, then keeps the matching state for each
 * sector named in FeatureFlags. StatusException(-21) is thrown when no keys exist or when no state
 * matches.
 */
package app.news.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import ru.cyvezo.transport.api.models.card.CardState
import app.card.error.StatusException
import app.common2.FeatureFlags

suspend fun CoroutineScope.loadCardStates(cache: CardRepository): Map<Int, CardState> {
    val def = arrayListOf<Deferred<List<CardState>>>()

    val cards = FeatureFlags.getCardSectors().map { it.sector }
    if (cache.keysByCardId.isEmpty())
        throw StatusException(-21)
    // Each key gets its own async read in the caller's scope, and awaitAll gathers the results.
    cache.keysByCardId.forEach { entry -> def.add(
        async {
            cache.readCardStates(entry)
        })
    }
    val states: List<CardState> = def.awaitAll().flatten()
    val result = hashMapOf<Int, CardState>()
    // If several states share a sector, the last one in flattened order overwrites the earlier
    // ones.
    cards.forEach { cardSector -> states.forEach { state -> if (state.sector == cardSector) {
        result[cardSector] = state
    }}}
    if (result.isEmpty())
        throw StatusException(-21)
    return result
}
