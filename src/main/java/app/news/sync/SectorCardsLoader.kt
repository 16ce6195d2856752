package app.news.sync

import ru.cyvezo.transport.api.models.card.CardCreatedOperation
import ru.cyvezo.transport.api.models.card.CardOptions

/** The operation ordered for a sector of a physical card. */
typealias CardOperation = CardCreatedOperation

/** Reads a sector of a CIPURSE card into the repository's sectorKeys and sectorData. */
class CardSyncStep(private val repository: CardRepository2, private val sector: Int) {
    suspend fun run(): ByteArray? = try {
        repository.readSector(sector)
    } catch (e: Exception) {
        // A sector the card or the server refuses is left out
        null
    }
}

/** The options of each given sector of a CIPURSE card; a sector that cannot be read is left out. */
class SectorCardsLoader(private val sectorIds: List<Int>, private val repository: CardRepository2) {
    suspend fun load(): Map<Int, CardOptions> {
        val result = hashMapOf<Int, CardOptions>()
        for (sector in sectorIds) {
            val image = CardSyncStep(repository, sector).run() ?: continue
            repository.fetchCardOptions(repository.cardUid, image, repository.cardId, sector)?.let {
                result[sector] = it
            }
        }
        return result
    }
}

/** The options of one sector of a MIFARE card, read into the repository's caches; null when unreadable. */
class SectorImageLoader(private val sector: Int, private val repository: CardRepository) {
    suspend fun load(): CardOptions? = try {
        repository.loadOptions(repository.readImage(sector), sector)
    } catch (e: Exception) {
        null
    }
}

/**
 * Reads an elementary file of the CIPURSE card by its short file id (READ BINARY); null when the
 * card refuses it. NfcTagReadTask reads file 1 before it takes the uid and key.
 */
fun CipurseCard.getFile(shortFileId: Int): ByteArray? = try {
    val reply = isoDep!!.transceive(byteArrayOf(0x00, 0xB0.toByte(), (0x80 or shortFileId).toByte(), 0x00, 0x00))
    if (reply.size >= 2 && reply[reply.size - 2] == 0x90.toByte() && reply[reply.size - 1] == 0x00.toByte()) {
        reply.copyOfRange(0, reply.size - 2)
    } else null
} catch (e: Exception) {
    null
}

/** The uid the support check read from the card. */
fun CipurseCard.getUid(): ByteArray? = uid
