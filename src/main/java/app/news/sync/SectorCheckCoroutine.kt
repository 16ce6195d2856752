/*
 * Checks each configured sector of a virtual card and builds one result per sector that has a card
 * state. It loads options, reads the card's 3F00 hash, 5F01 data and communication key, then reads
 * the options of each sector. When card sync is enabled, sectors flagged for sync get their card
 * image synced and their options fetched again. It then reads the card states, may schedule an
 * expiry reminder, and joins the states with options, sync items, operation ids and error codes by
 * sector. SectorCheckCoroutine wraps this call as a suspend block.
 */
package app.news.sync

import app.news.sync.CardSession as VirtualCardManager
import app.card.error.ApiStatusException
import app.common.ExpDateReminder
import app.common2.FeatureFlags
import app.common.ReminderSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.CardOptions
import ru.cyvezo.transport.api.models.card.CardState
import ru.cyvezo.transport.api.models.card.CardSyncItem
import ru.cyvezo.transport.virtualcard.VirtualCard
import ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus

suspend fun VirtualCardManager.checkSectors(cardNumber: String): Map<Int, CardCheckResult> {
    val sectorOptions = HashMap<Int, CardOptions>()
    val sectorOperationsIds = HashMap<Int, Int>()
    val errorCodes = HashMap<Int, Int>()
    val sectorsSyncItems = HashMap<Int, CardSyncItem>()

    val sectors = ArrayList<Int>()
    // Only sectors from this list are checked; options read for any other sector are ignored.
    for (sector in FeatureFlags.getCardSectors()) {
        sectors.add(sector.sector)
    }

    loadOptions(cardNumber)

    val cardWorker = this.cardWorker
    var card: VirtualCard? = cardWorker.getCard(cardNumber)

    // card!! throws if the worker has no card for this number; the hash and 5F01 data are passed
    // as nfc and isAndroid to every later read.
    val nfc = VirtualCardManager.getFile3F00Hash(card!!)
    var isAndroid = VirtualCardManager.getFile5F01Data(card)
    val deviceId = fetchCommunicationKey(cardNumber, nfc)!!
    val options = coroutineScope { readSectorOptions(deviceId, nfc, isAndroid) }

    for (sector in sectors) {
        // A sector with no options is skipped here but can still get a result later if a card
        // state exists for it.
        val sectorOption = options[sector] ?: continue
        sectorOptions[sector] = sectorOption
        // Only sectors whose sync field equals 1 go on to the sync step.
        if (sectorOption.sync != 1) {
            continue
        }
        // A missing active operation is recorded as id 0; -1 later marks a sync that found no
        // image.
        sectorOperationsIds[sector] = sectorOption.activeOperation?.id ?: 0
        if (FeatureFlags.isCardSyncEnabled()) {
            try {
                val syncItem = VirtualCardManager.syncCardImage(this, cardNumber, sector, deviceId, nfc, isAndroid)
                if (syncItem.imagePresence) {
                    // The card image changed, so the card and its key data are read again
                    card = cardWorker.getCard(cardNumber)
                    isAndroid = VirtualCardManager.getFile5F01Data(card!!)
                } else {
                    sectorOperationsIds[sector] = -1
                }
                sectorsSyncItems[sector] = syncItem
            } catch (e: Exception) {
                if (e !is ApiStatusException) {
                    throw e
                }
                val statusCode = e.status
                // These six statuses are kept as the sector's error code and the loop goes on; any
                // other status, and any other exception, propagates.
                val allowedError = statusCode == 9 || statusCode == 10 || statusCode == 500 || statusCode == 503 || statusCode == 1 || statusCode == 8
                if (!allowedError) {
                    throw e
                }
                errorCodes[sector] = statusCode
            }
            // Runs after a sync or an allowed error, so a null refetch leaves the sector with no
            // options at all.
            sectorOptions.remove(sector)
            val refreshedOption = VirtualCardManager.fetchCardOptions(sector, this, deviceId, nfc, isAndroid)
            if (refreshedOption != null) {
                sectorOptions[sector] = refreshedOption
            }
        }
    }

    // Uses isAndroid as updated by the last sync that found an image.
    val cardState = coroutineScope { readCardStates(deviceId, nfc, isAndroid) }

    try {
        // Only AVAILABLE, LIMITED or EXPIRED schedule the reminder, with a null expDate passed as
        // an empty string; any exception here is swallowed and does not fail the check.
        val status = cardWorker.cardExpDateValid(card!!.expDate)
        if (status == VirtualCardExpDateStatus.AVAILABLE || status == VirtualCardExpDateStatus.LIMITED ||
            status == VirtualCardExpDateStatus.EXPIRED
        ) {
            ExpDateReminder.schedule(card.expDate ?: "", ReminderSettings.getDaysBefore(), ReminderSettings.getNotifyTime())
        }
    } catch (e: Exception) {
    }

    val sectorStatesByIdentifier = HashMap<Int, CardState>()
    // Each state is copied into a new CardState with the same sector, number and description,
    // keyed by the map's sector.
    for ((sector, state) in cardState) {
        val identifier = state.sector
        var number = state.number
        var description = state.description
        sectorStatesByIdentifier[sector] = CardState(identifier, number, description)
    }

    val results = HashMap<Int, CardCheckResult>()
    // Results follow the states: a sector with options but no state gets no result, and any
    // missing option, sync item, id or error code stays null.
    for ((sector, sectorState) in sectorStatesByIdentifier) {
        val sectorOption = sectorOptions[sector]
        val syncItem = sectorsSyncItems[sector]
        val activeOperationId = sectorOperationsIds[sector]
        val errorCode = errorCodes[sector]
        val result = CardCheckResult(sectorState, sectorOption, syncItem, activeOperationId, errorCode)
        results[sector] = result
    }

    // An empty result is reported as status -21.
    if (results.isEmpty()) {
        throw ApiStatusException(-21)
    }

    return results
}

/** [checkSectors] of the card [cardNumber] (its id) as the block that CardSyncLoader runs on the IO dispatcher. */
class SectorCheckCoroutine(private val session: VirtualCardManager, private val cardNumber: String) :
    suspend (CoroutineScope) -> Map<Int, CardCheckResult> {
    override suspend fun invoke(scope: CoroutineScope): Map<Int, CardCheckResult> = session.checkSectors(cardNumber)
}
