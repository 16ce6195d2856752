package app.news.sync

import app.news.sync.CardSession as VirtualCardManager
import app.common2.AppUtils
import app.common2.Base64Codec
import app.common2.ByteUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore
import kotlinx.coroutines.coroutineScope
import ru.cyvezo.transport.api.models.card.CardOptions
import ru.cyvezo.transport.api.models.card.CardStateDescription
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.VirtualCard

class CardSyncWorker(private val repository: VirtualCardManager, private val cardId: String, private val cardIds: List<Int>, private val forceSync: Boolean) {
    suspend fun run() {
        var card: VirtualCard
        // Any exception in this block, including a null card or key, ends the run silently.
        try {
            val serial = ByteUtils.toHexString(AppUtils.formatFromBase64(Base64Codec.decode(cardId)))
            val statusCode = AppUtils.getStatusCode(-1, SettingsKeys.getRegionalVCardGroupName(SettingsStore.getRegionGroup(), SettingsStore.getRegion()), "virtual-card-status-$serial")
            // Any status other than 200 for this card ends the run without syncing.
            if (statusCode != 200) return
            card = repository.cardWorker.getCard(cardId)!!
            val transportCard = VirtualCardManager.getFile3F00Hash(card)
            val cardFileHash = VirtualCardManager.getFile5F01Data(card)
            // Follows the 5F01 data through sector syncs, while cardFileHash keeps the starting
            // value for comparison.
            var currentFileHash = cardFileHash
            val key = repository.fetchCommunicationKey(cardId, transportCard)!!
            val result: HashMap<Int, CardOptions> = coroutineScope {
                loadCardOptions(repository, key, transportCard, currentFileHash)
            }
            val number = card.number
            for (sector in cardIds) {
                val state = result[sector]
                // A sector syncs only if it has options with sync equal to 1 and the flag is on.
                if (state != null && state.sync == 1 && FeatureFlags.isCardSyncEnabled()) {
                    // A failed sector sync does not stop the remaining sectors
                    try {
                        val syncItem = repository.syncSector(cardId, sector, key, transportCard, currentFileHash)
                        // After a sector sync that reports an image, the card is reloaded so later
                        // sectors use fresh 5F01 data.
                        if (syncItem.imagePresence) {
                            card = repository.cardWorker.getCard(cardId)!!
                            currentFileHash = VirtualCardManager.getFile5F01Data(card)
                        }
                    } catch (_: Exception) {
                    }
                }
            }
            var description: String? = null
            try {
                description = repository.cardWorker.getCardStateDescription(number!!, (cardIds.first() as Number).toInt())
            } catch (_: Exception) {}
            // State is pushed only when forceSync is set and either the 5F01 data changed or no
            // description was returned.
            if (forceSync && (!cardFileHash.contentEquals(currentFileHash) || description == null)) {
                coroutineScope {
                    updateCardState(repository, key, transportCard, currentFileHash)
                }
            }
        } catch (_: Exception) {
        }
    }
}
