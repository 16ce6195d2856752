/*
 * Builds a map from each configured card sector to whether a last-sync record exists for it,
 * querying the sync DAO on the IO dispatcher one sector at a time, and then publishes the finished
 * map to the view model.
 */
package app.ui2

import app.common2.FeatureFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.activity.SharedCardInfoViewModel

class SectorStatusCollector(private val viewModel: SharedCardInfoViewModel) {
    suspend fun collect() {
        val status = HashMap<Int, Boolean?>()
        for (sectorTokenPair in FeatureFlags.getCardSectors() as List<ru.cyvezo.transport.api.models.card.CardSectorItem>) {
            // A sector whose check fails is stored as false
            status[sectorTokenPair.sector] = try {
                withContext(Dispatchers.IO) {
                    // This is true when the DAO returns at least one entry for this card, sector
                    // and current region.
                    viewModel.cityExport.syncRepository.syncDao.getLastSyncTimeout(viewModel.cardId, sectorTokenPair.sector, app.common2.SettingsStore.region).isNotEmpty()
                }
            } catch (e: Exception) {
                false
            }
        }
        // The map is assigned only after the loop, and a repeated sector number keeps its last
        // result.
        viewModel.sectorStatuses = status
    }
}
