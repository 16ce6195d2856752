package app.news.sync

import app.card.error.ApiStatusException
import app.cards.CardApi
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.CardOptions
import ru.cyvezo.transport.api.models.card.CardState
import ru.cyvezo.transport.api.models.card.CardSyncItem
import ru.cyvezo.transport.api.models.card.CardUpdateItem

/** NfcTagReadTask's name for the CIPURSE card. */
typealias CipurseCardRepository = CardRepository2

/** The sector loaders' name for the CIPURSE card. */
typealias CardSyncer = CardRepository2

/**
 * A CIPURSE transport card held to the phone (NfcTagReadTask hands it over, card type 1). A
 * sector is opened by the authentication the server computes for the card's challenge (card/keys
 * with the uid and the challenge), its records are its image, which the server reads for the
 * state and the offered operations and answers with the commands that write the update.
 */
class CardRepository2(
    private val api: CardApi,
    val cardFactory: CipurseCard,
) : CardCommands {
    /** The card type sent to the server. */
    val cardId: Int = 1

    /** The card's uid as CipurseCard read it. */
    val cardUid: ByteArray = cardFactory.uid ?: ByteArray(0)

    val cardApi: CardApi get() = api

    /** The authentication of each sector opened so far. */
    val sectorKeys: MutableMap<Int, ByteArray> = ConcurrentHashMap()

    /** The image read from each sector. */
    val sectorData: MutableMap<Int, ByteArray> = ConcurrentHashMap()

    /** The read images, as the sync steps clear them. */
    val sectors: MutableMap<Int, ByteArray> get() = sectorData
    val cachedSectors: MutableMap<Int, ByteArray> get() = sectorData

    /** The card answers one exchange (challenge, authentication, records) at a time. */
    private val cardLock = Mutex()

    private val version: Int = 1

    companion object {
        /** The calls that name the repository first (the decompiled static form of the members). */
        @JvmStatic
        suspend fun fetchCardOptions(repository: CardRepository2, cardUid: ByteArray, image: ByteArray, cardId: Int, sector: Int): CardOptions? =
            repository.fetchCardOptions(cardUid, image, cardId, sector)

        @JvmStatic
        suspend fun fetchCardState(repository: CardRepository2, cardUid: ByteArray, image: ByteArray, cardId: Int, sector: Int): CardState? =
            repository.fetchCardState(cardUid, image, cardId, sector)
    }

    /** Reads every configured sector, synchronises those with a pending operation. */
    override suspend fun connectCard(): HashMap<Int, CardCheckResult> = CardSectorSyncJob(this).run()

    /** The authentication for the sector that the server computes for the card's challenge. */
    suspend fun fetchSectorKey(cardId: Int, cardUid: ByteArray, sector: Int): ByteArray {
        val challenge = cardFactory.getChallenge() as ByteArray
        val response = api.keys(cardId, cardUid + challenge, sector)
        if (response.status != 0) throw ApiStatusException(response.status)
        return response.data?.cardKey?.key ?: throw ApiStatusException(-1)
    }

    /** Opens the sector and reads its records; kept in sectorKeys/sectorData. */
    suspend fun readSector(sector: Int): ByteArray {
        sectorData[sector]?.let { return it }
        return cardLock.withLock { openSector(sector) }
    }

    /** Authenticates the sector anew and reads its records (the caller holds cardLock). */
    private suspend fun openSector(sector: Int): ByteArray {
        val key = fetchSectorKey(cardId, cardUid, sector)
        if (cardFactory.authenticate(key) != true) throw ApiStatusException(-22)
        sectorKeys[sector] = key
        val image = cardFactory.readRecord(sector) as ByteArray
        sectorData[sector] = image
        return image
    }

    /** The operations the server offers for the sector. */
    suspend fun fetchCardOptions(cardUid: ByteArray, image: ByteArray, cardId: Int, sector: Int): CardOptions? {
        val response = api.getCardOptions(cardUid, image, sector)
        if (response.status != 0 && response.status != 7) return null
        val options = response.data?.options ?: return null
        return CardOptions(1, options.sync, options.activeOperation, options.availableOperations, sector, version, cardUid, image)
    }

    /** The server's state of the sector for its image. */
    suspend fun fetchCardState(cardUid: ByteArray, image: ByteArray, cardId: Int, sector: Int): CardState? {
        val response = api.getCardState(cardUid, image, sector)
        if (response.status != 0) return null
        val state = response.data?.state ?: return null
        return CardState(sector, state.number, state.description)
    }

    /** The update the server holds for the sector. */
    suspend fun syncCardUpdate(cardUid: ByteArray?, image: ByteArray?, cardId: Int?, sector: Int?): CardUpdateItem? {
        val s = sector ?: throw ApiStatusException(-1)
        val response = api.syncCard(cardUid ?: this.cardUid, image ?: readSector(s), version, s)
        if (response.status != 0) throw ApiStatusException(response.status)
        return response.data?.update
    }

    /** Sends the server's update for the sector to the card (its write commands). */
    suspend fun updateMifareCard(sector: Int): CardSyncItem {
        // The update is written in a fresh authentication of the sector
        return cardLock.withLock {
            sectorData.remove(sector)
            val image = openSector(sector)
            val update = syncCardUpdate(cardUid, image, cardId, sector) ?: throw ApiStatusException(500)
            val commands = update.image ?: return@withLock CardSyncItem(update.type, update.number, update.id, false)
            cardFactory.sendCommand(commands)
            sectorData.remove(sector)
            CardSyncItem(update.type, update.number, update.id, true)
        }
    }

    /** Orders an operation the server offered for a sector (a top-up or a tariff). */
    suspend fun purchase(
        sector: Int,
        type: Int,
        siteUid: Int,
        customerUID: Int,
        action: Int,
        vendingAmount: Int,
        token: String?,
    ): CardOperation {
        val image = readSector(sector)
        val response = api.purchase(cardUid, image, sector, type, siteUid, customerUID, action, vendingAmount, token ?: "")
        if (response.status != 0) throw ApiStatusException(response.status)
        return response.data?.createdOperation ?: throw ApiStatusException(-1)
    }

    /** Writes the server's pending update of one sector to the card (AttachCardCheckCoroutine's name). */
    suspend fun sendCommand(sector: Int): CardSyncItem = updateMifareCard(sector)
}
