/*
 * Loads a card state for each configured sector in two concurrent rounds. First a CardSyncStep
 * runs for every sector from the feature flags. Once all of them finish, each repository sector
 * data entry is parsed by an EntryCardCryptoJob. Empty sector keys or sector data between the
 * rounds abort with a StatusException, and the parsed states are keyed by sector id.
 */
package app.news.sync

import app.common2.FeatureFlags
import app.host.session.DimensionUtils
import app.card.error.StatusException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import ru.cyvezo.transport.api.models.card.CardState

/**
 * Загрузка состояний секторов пользователя.
 */
class SectorStatesLoader(
    private val repository: CardSyncer
) {
    /** The states in a scope of their own. */
    suspend fun load(): Map<Int, CardState> = coroutineScope { load(this) }

    suspend fun load(scope: CoroutineScope):
        Map<Int, CardState> {

        val sectorsList1 = FeatureFlags.getCardSectors()
            .map { it.sector }.toCollection(mutableListOf())

        val deferred = sectorsList1.map { sector ->
            DimensionUtils.startAsync(scope) {
                CardSyncStep(repository, sector).run()
            }
        }
        // The emptiness checks below read repository state only after every sync step has
        // completed.
        deferred.awaitAll()

        if (repository.sectorKeys.isEmpty()) {
            throw StatusException(-20)
        }

        if (repository.sectorData.isEmpty()) {
            throw StatusException(-21)
        }

        val parsed = repository.sectorData.entries.map { entry ->
            DimensionUtils.startAsync(scope) {
                EntryCardCryptoJob(repository, entry).run()
            }
        }.awaitAll().map { it as CardState }

        // States for sectors outside the list are dropped, and a later match overwrites an earlier
        // one. For example, sectors [1, 2] with states for 2 and 5 give {2=state}.
        val map = hashMapOf<Int, CardState>()
        sectorsList1.forEach { sectorId ->
            parsed.forEach { card ->
                if (card.sector == sectorId) {
                    map[sectorId] = card
                }
            }
        }
        return map
    }
}
