/*
 * Builds a check result for each card sector listed by FeatureFlags. All sectors are loaded once.
 * Those with sync == 1 go through updateMifareCard when card sync is enabled and are then
 * reloaded, while the rest keep their first loaded data. Four per-sector maps collect data, sync
 * result, operation id and error code, and are joined by sector with the states from
 * SectorStatesLoader.
 */
package app.news.sync

import app.card.error.ApiStatusException
import app.common2.FeatureFlags
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.CardOptions
import ru.cyvezo.transport.api.models.card.CardSyncItem

class CardSectorSyncJob(
    private val repository: CardRepository2,
) {
    suspend fun run(): HashMap<Int, CardCheckResult> {
        repository.cachedSectors.clear()
        val sectorIds = FeatureFlags.getCardSectors().map { it.sector }
        val loadResult = SectorCardsLoader(sectorIds, repository = repository).load()
        val resultMap = hashMapOf<Int, CardCheckResult>()
        val sectorData = hashMapOf<Int, CardOptions>()
        val sectorError = hashMapOf<Int, CardSyncItem>()
        val operationId = hashMapOf<Int, Int?>()
        val errorCode = hashMapOf<Int, Int?>()
        for ((sector, card) in loadResult) {
            if (card.sync == 1) {
                // A sector without an active operation records id 0.
                val id = card.activeOperation?.id ?: 0
                operationId[sector] = id
                if (FeatureFlags.isCardSyncEnabled()) {
                    try {
                        val resultSync = repository.updateMifareCard(sector)
                        if (!resultSync.imagePresence) {
                            // A sync result without an image replaces the recorded id with -1.
                            operationId[sector] = -1
                        }
                        sectorError[sector] = resultSync
                    } catch (error: ApiStatusException) {
                        when (error.status) {
                            // These statuses are stored per sector and the loop continues; any
                            // other status aborts the whole run.
                            9,
                            10,
                            500,
                            503,
                            1,
                            8 -> {
                                errorCode[sector] = error.status
                                if (error.status == 10) {
                                    operationId[sector] = id
                                }
                            }

                            else -> {
                                throw error
                            }
                        }
                    }
                    // Перечитываем сектор после синхронизации
                    sectorData.remove(sector)
                    // The reload happens after both a successful sync and a recorded error. If it
                    // returns nothing for the sector, that sector's data stays null in the result.
                    val reloaded = SectorCardsLoader(listOf(sector), repository = repository).load()
                    if (reloaded[sector] != null) {
                        sectorData[sector] = reloaded[sector]!!
                    }
                } else {
                    sectorData[sector] = card
                }
            } else {
                sectorData[sector] = card
            }
        }
        val sectorStates = SectorStatesLoader(repository = repository).load()
        // Only sectors that have a state get a result. A loaded sector without a state is dropped,
        // and a state without loaded data gets nulls.
        for ((sector, state) in sectorStates) {
            resultMap[sector] =
                CardCheckResult(
                    state,
                    sectorData[sector],
                    sectorError[sector],
                    operationId[sector],
                    errorCode[sector],
                )
        }

        // Throws -21 when the state loader returned no sectors.
        if (resultMap.isEmpty()) {
            throw ApiStatusException(-21)
        }

        return resultMap
    }
}
