package ru.cyvezo.transport.virtualcard

import app.common2.ByteArrays

/**
 * Answers a validator with the card [cardWorker] selects (ISO 7816-4 commands, plain messaging):
 * SELECT of the card application by its AID and of the files 3F00 (binary) and 5F01 (linear
 * records) by id, READ BINARY, READ RECORD, UPDATE RECORD (the validator writes the new ticket
 * image, which is kept as the card's image) and GET CHALLENGE. One card and file selection lasts
 * until the next SELECT of the application.
 */
class VirtualCipurseAPDUWorkerImpl(
    private val cardWorker: VirtualCipurseCardWorker,
    private val cryptoWorker: VirtualCipurseCryptoWorker
) : VirtualCipurseAPDUWorker {

    private var cardId: String? = null
    private var selectedFile: Int = 0

    override fun processAPDU(apdu: ByteArray): ByteArray {
        if (apdu.size < 4) return sw(SW_WRONG_LENGTH)
        if (apdu[0].toInt() and 0x80 != 0) return sw(SW_CLA_NOT_SUPPORTED)
        val ins = apdu[1].toInt() and 0xFF
        val p1 = apdu[2].toInt() and 0xFF
        val p2 = apdu[3].toInt() and 0xFF
        val lc = if (apdu.size > 5) apdu[4].toInt() and 0xFF else 0
        if (apdu.size > 5 && apdu.size < 5 + lc) return sw(SW_WRONG_LENGTH)
        val data = if (lc > 0) apdu.copyOfRange(5, 5 + lc) else ByteArray(0)
        // Le is the byte after the data; a 5-byte command carries Le only.
        val le = when {
            apdu.size == 5 -> apdu[4].toInt() and 0xFF
            apdu.size > 5 + lc -> apdu[5 + lc].toInt() and 0xFF
            else -> 0
        }
        return try {
            when (ins) {
                INS_SELECT -> select(p1, data)
                INS_READ_BINARY -> readBinary((p1 shl 8) or p2, le)
                INS_READ_RECORD -> readRecord(p1, le)
                INS_UPDATE_RECORD -> updateRecord(p1, data)
                INS_GET_CHALLENGE -> ByteArrays.concat(cryptoWorker.getRandom(if (le == 0) 8 else le), sw(SW_OK))
                else -> sw(SW_INS_NOT_SUPPORTED)
            }
        } catch (e: Exception) {
            sw(SW_UNKNOWN)
        }
    }

    private fun select(p1: Int, data: ByteArray): ByteArray {
        if (p1 == 0x04) {
            // Select the application: the card a validator is answered with
            val id = cardWorker.getSelectedCard() ?: return sw(SW_FILE_NOT_FOUND)
            val card = cardWorker.getCard(id) ?: return sw(SW_FILE_NOT_FOUND)
            if (card.aid.isNotEmpty() && !card.aid.contentEquals(data)) return sw(SW_FILE_NOT_FOUND)
            cardId = id
            selectedFile = 0
            // FCI template with the AID
            val fci = byteArrayOf(0x84.toByte(), card.aid.size.toByte()) + card.aid
            return ByteArrays.concat(byteArrayOf(0x6F, fci.size.toByte()) + fci, sw(SW_OK))
        }
        if (cardId == null || data.size != 2) return sw(SW_FILE_NOT_FOUND)
        val fid = ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)
        if (fid != FID_3F00 && fid != FID_5F01) return sw(SW_FILE_NOT_FOUND)
        selectedFile = fid
        return sw(SW_OK)
    }

    private fun card(): VirtualCard? = cardId?.let { cardWorker.getCard(it) }

    private fun readBinary(offset: Int, le: Int): ByteArray {
        if (selectedFile != FID_3F00) return sw(SW_NO_FILE_SELECTED)
        val file = card()?.file3F00?.data ?: return sw(SW_FILE_NOT_FOUND)
        if (offset > file.size) return sw(SW_WRONG_P1P2)
        val end = if (le == 0) file.size else minOf(file.size, offset + le)
        return ByteArrays.concat(file.copyOfRange(offset, end), sw(SW_OK))
    }

    private fun readRecord(number: Int, le: Int): ByteArray {
        if (selectedFile != FID_5F01) return sw(SW_NO_FILE_SELECTED)
        val records = card()?.file5F01?.records ?: return sw(SW_FILE_NOT_FOUND)
        val record = records.getOrNull(number - 1) ?: return sw(SW_RECORD_NOT_FOUND)
        val end = if (le == 0) record.size else minOf(record.size, le)
        return ByteArrays.concat(record.copyOfRange(0, end), sw(SW_OK))
    }

    private fun updateRecord(number: Int, data: ByteArray): ByteArray {
        if (selectedFile != FID_5F01) return sw(SW_NO_FILE_SELECTED)
        val id = cardId ?: return sw(SW_NO_FILE_SELECTED)
        val records = card()?.file5F01?.records ?: return sw(SW_FILE_NOT_FOUND)
        if (number < 1 || number > records.size) return sw(SW_RECORD_NOT_FOUND)
        if (data.size != records[number - 1].size) return sw(SW_WRONG_LENGTH)
        val image = records.mapIndexed { i, record -> if (i == number - 1) data else record }
            .fold(ByteArray(0)) { acc, bytes -> ByteArrays.concat(acc, bytes) }
        return if (cardWorker.updateCardImage(id, image)) sw(SW_OK) else sw(SW_MEMORY_FAILURE)
    }

    private fun sw(word: Int): ByteArray = byteArrayOf((word shr 8).toByte(), word.toByte())

    private companion object {
        const val INS_SELECT = 0xA4
        const val INS_READ_BINARY = 0xB0
        const val INS_READ_RECORD = 0xB2
        const val INS_UPDATE_RECORD = 0xDC
        const val INS_GET_CHALLENGE = 0x84
        const val FID_3F00 = 0x3F00
        const val FID_5F01 = 0x5F01
        const val SW_OK = 0x9000
        const val SW_WRONG_LENGTH = 0x6700
        const val SW_NO_FILE_SELECTED = 0x6986
        const val SW_FILE_NOT_FOUND = 0x6A82
        const val SW_RECORD_NOT_FOUND = 0x6A83
        const val SW_WRONG_P1P2 = 0x6B00
        const val SW_INS_NOT_SUPPORTED = 0x6D00
        const val SW_CLA_NOT_SUPPORTED = 0x6E00
        const val SW_MEMORY_FAILURE = 0x6581
        const val SW_UNKNOWN = 0x6F00
    }
}
