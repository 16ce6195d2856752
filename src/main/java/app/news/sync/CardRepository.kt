package app.news.sync

import android.content.Intent
import android.nfc.tech.MifareClassic
import app.card.error.ApiStatusException
import app.card.error.StatusException
import app.cards.CardApi
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.coroutineScope
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.CardOptions
import ru.cyvezo.transport.api.models.card.CardState
import ru.cyvezo.transport.api.models.card.CardSyncItem
import ru.cyvezo.transport.api.models.card.CardUpdateItem

/**
 * A MIFARE Classic transport card held to the phone (NfcTagReadTask hands it over, card type 0):
 * the sector keys come from the server (card/keys), a sector's data blocks are its image, which
 * the server reads for the state (card/state) and the offered operations (card/options) and
 * answers with a new image to write (card/sync).
 */
class CardRepository(
    private val api: CardApi,
    val cardFactory: MifareWorker,
    val intent: Intent,
    val cardType: Int,
    val uid: ByteArray,
) : CardCommands {
    /** The server's card routes. */
    val cardApi: CardApi get() = api

    /** Key A of each sector read so far (sector -> key). */
    val keysByCardId: MutableMap<Int, ByteArray> = ConcurrentHashMap()

    /** The image read from each sector (sector -> data blocks). */
    val pendingOperations: MutableMap<Int, ByteArray> = ConcurrentHashMap()

    /** The same cache of read images, cleared before a sector is read again. */
    val usedClearsManager: MutableMap<Int, ByteArray> get() = pendingOperations

    private val version: Int = 1

    companion object {
        /** The calls that name the repository first (the decompiled static form of the members). */
        @JvmStatic
        suspend fun loadState(repository: CardRepository, image: ByteArray, sector: Int): CardState? =
            repository.loadState(image, sector)

        @JvmStatic
        suspend fun loadKey(repository: CardRepository, sector: Int?): ByteArray = repository.loadKey(sector)

        @JvmStatic
        suspend fun loadOptions(repository: CardRepository, image: ByteArray?, sector: Int): CardOptions? =
            repository.loadOptions(image, sector)
    }

    /** Reads every configured sector, synchronises those with a pending operation. */
    override suspend fun connectCard(): HashMap<Int, CardCheckResult> = CardStatesSync(this).sync()

    private fun card(): MifareClassic {
        val card = cardFactory.mifareClassic ?: throw StatusException(-20)
        try {
            if (!card.isConnected) card.connect()
        } catch (e: Exception) {
            throw StatusException(-20)
        }
        return card
    }

    /** Key A of the sector, from the server. */
    suspend fun loadKey(sector: Int?): ByteArray {
        val response = api.keys(cardType, uid, sector)
        if (response.status != 0) throw ApiStatusException(response.status)
        return response.data?.cardKey?.key ?: throw ApiStatusException(-1)
    }

    /** The data blocks of a sector (its trailer left out), opened with key A. One card exchange at a time. */
    @Synchronized
    fun readSector(sector: Int, key: ByteArray): ByteArray {
        try {
            val card = card()
            if (!card.authenticateSectorWithKeyA(sector, key)) throw StatusException(-21)
            val first = card.sectorToBlock(sector)
            val count = card.getBlockCountInSector(sector) - 1
            var image = ByteArray(0)
            for (block in first until first + count) {
                image += card.readBlock(block)
            }
            return image
        } catch (e: StatusException) {
            throw e
        } catch (e: Exception) {
            throw StatusException(-21)
        }
    }

    /** Writes a new image over the data blocks of a sector. */
    @Synchronized
    fun writeSector(sector: Int, key: ByteArray, image: ByteArray) {
        try {
            val card = card()
            if (!card.authenticateSectorWithKeyA(sector, key)) throw StatusException(-22)
            val first = card.sectorToBlock(sector)
            val count = card.getBlockCountInSector(sector) - 1
            for (i in 0 until count) {
                val from = i * MifareClassic.BLOCK_SIZE
                if (from + MifareClassic.BLOCK_SIZE > image.size) break
                card.writeBlock(first + i, image.copyOfRange(from, from + MifareClassic.BLOCK_SIZE))
            }
        } catch (e: StatusException) {
            throw e
        } catch (e: Exception) {
            throw StatusException(-22)
        }
    }

    /** The key and the image of the sector, read once and kept in keysByCardId/pendingOperations. */
    suspend fun readImage(sector: Int): ByteArray {
        pendingOperations[sector]?.let { return it }
        val key = keysByCardId[sector] ?: loadKey(sector).also { keysByCardId[sector] = it }
        val image = readSector(sector, key)
        pendingOperations[sector] = image
        return image
    }

    /** The server's state of a sector for its image. */
    suspend fun loadState(image: ByteArray, sector: Int): CardState? {
        val response = api.getCardState(uid, image, sector)
        if (response.status != 0) return null
        val state = response.data?.state ?: return null
        return CardState(sector, state.number, state.description)
    }

    /** The operations the server offers for the sector (and whether it has an update to write). */
    suspend fun loadOptions(image: ByteArray?, sector: Int): CardOptions? {
        val data = image ?: readImage(sector)
        val response = api.getCardOptions(uid, data, sector)
        if (response.status != 0 && response.status != 7) return null
        val options = response.data?.options ?: return null
        return CardOptions(1, options.sync, options.activeOperation, options.availableOperations, sector, version, uid, data)
    }

    /** The update the server holds for the sector, or null when it has none. */
    suspend fun fetchUpdate(image: ByteArray?, sector: Int?): CardUpdateItem? {
        val s = sector ?: throw ApiStatusException(-1)
        val data = image ?: readImage(s)
        val response = api.syncCard(uid, data, version, s)
        if (response.status != 0) throw ApiStatusException(response.status)
        return response.data?.update
    }

    /** Writes the server's update for the sector to the card. */
    suspend fun syncCard(sector: Int): CardSyncItem {
        val update = try {
            fetchUpdate(readImage(sector), sector)
        } catch (e: ApiStatusException) {
            throw StatusException(e.status)
        } ?: throw StatusException(500)
        val newImage = update.image ?: return CardSyncItem(update.type, update.number, update.id, false)
        writeSector(sector, keysByCardId[sector] ?: loadKey(sector), newImage)
        pendingOperations.remove(sector)
        return CardSyncItem(update.type, update.number, update.id, true)
    }

    /** The sector's state from a (sector -> key) entry of keysByCardId. */
    suspend fun readCardStates(entry: Map.Entry<Int, ByteArray>): List<CardState> {
        val image = pendingOperations[entry.key] ?: readSector(entry.key, entry.value).also {
            pendingOperations[entry.key] = it
        }
        return listOfNotNull(loadState(image, entry.key))
    }

    /** The states of every sector whose key is known. */
    suspend fun syncStates(): Map<Int, CardState> = coroutineScope { loadCardStates(this@CardRepository) }

    /** Orders an operation the server offered for a sector (a top-up or a tariff). */
    suspend fun createOperation(
        cardId: Int,
        type: Int,
        siteUid: Int,
        customerUID: Int,
        action: Int,
        vendingAmount: Int,
        token: String?,
    ): CardOperation {
        val image = readImage(cardId)
        val response = api.purchase(uid, image, cardId, type, siteUid, customerUID, action, vendingAmount, token ?: "")
        if (response.status != 0) throw ApiStatusException(response.status)
        return response.data?.createdOperation ?: throw ApiStatusException(-1)
    }

    /** Writes the server's pending update of one sector to the card (AttachCardCheckCoroutine's name). */
    suspend fun sendCommand(sector: Int): CardSyncItem = syncCard(sector)
}
