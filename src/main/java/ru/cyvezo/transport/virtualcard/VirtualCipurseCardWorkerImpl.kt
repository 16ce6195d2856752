package ru.cyvezo.transport.virtualcard

import app.common2.Base64Codec
import app.common2.ByteUtils
import app.common2.DateFormats
import app.common2.DeviceUtils
import app.common2.SettingsStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import java.security.KeyStore
import javax.crypto.spec.SecretKeySpec
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import ru.cyvezo.transport.api.models.card.CardProfileColor
import ru.cyvezo.transport.cache.cardprofile.CardProfileDao
import ru.cyvezo.transport.cache.cardprofile.CardProfileItemDB
import ru.cyvezo.transport.utils.SettingsKeys
import app.ui2.SettingsStore as Store

/**
 * Keeps the virtual cards in the regional card group (SettingsKeys.getRegionalVCardGroupName):
 * the '|'-joined card sets, and per card, under the key prefix joined with "-" and the hex of
 * SHA-256 of the card id, its status and status time, number (open data), fingerprint, error
 * counters and the card record. The card record (issue nonce, profile, card files) is kept
 * encrypted under this device's key (app.ui2.SettingsStore.getDeviceKey).
 *
 * Card data from the server (the data of an active card's status) is Base64 of the JSON
 * {number, expdate, aid (hex), file3F00 (Base64), file5F01 (Base64 records)} encrypted with
 * AES-256-CBC under SHA-256 of the card's issue nonce, with that key's IV (SettingsStore.deriveIv).
 *
 * The server sends a card's keys encrypted under the same key (CardSession.fetchCommunicationKey):
 * at issue it goes into the device's key store as "<hex of SHA-256 of the card id>-COMMUNICATE",
 * its IV beside the card ("virtual-card-communicate-iv-<hex>").
 *
 * Card profiles live in the card_profile table ([cardProfileDao], set by member injection).
 */
class VirtualCipurseCardWorkerImpl : VirtualCipurseCardWorker {

    lateinit var cardProfileDao: CardProfileDao

    private val gson = Gson()

    /** The card record kept encrypted on the phone. */
    private data class StoredCard(
        val nonce: String? = null,
        val profile: Int? = null,
        val number: String? = null,
        val expdate: String? = null,
        val aid: String? = null,
        val file3F00: String? = null,
        val file5F01: List<String>? = null,
    )

    /** The card data the server sends, once decrypted. */
    private data class CardData(
        val number: String? = null,
        val expdate: String? = null,
        val aid: String? = null,
        val file3F00: String? = null,
        val file5F01: List<String>? = null,
        /** The holder's details of a personalised card. */
        val pinfo: PCardInfo? = null,
    )

    private fun group(): String =
        SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region)

    private fun key(prefix: String, cardId: String): String =
        prefix + "-" + ByteUtils.toHexString(Store.digest(Base64Codec.toBytes(cardId)))

    private fun readSet(name: String): List<String> =
        Store.getString(group(), name, null)?.split("|")?.filter { it.isNotEmpty() } ?: emptyList()

    private fun writeSet(name: String, ids: List<String>) {
        if (ids.isEmpty()) Store.remove(group(), name) else Store.putString(group(), name, ids.joinToString("|"))
    }

    private fun addToSet(name: String, cardId: String) {
        val ids = readSet(name)
        if (!ids.contains(cardId)) writeSet(name, ids + cardId)
    }

    private fun deviceKey(): ByteArray = Store.deriveKey(Store.getDeviceKey())

    /** The card record; null when none is stored. Throws when the stored record cannot be read. */
    private fun readCard(cardId: String): StoredCard? {
        val text = Store.getString(group(), key(SettingsKeys.VCARD_DATA_PREFIX, cardId), null)
        if (text.isNullOrEmpty()) return null
        val key = deviceKey()
        val json = ByteUtils.toUtf8String(Store.decrypt(Base64Codec.decode(text), key, Store.deriveIv(key)))
        return gson.fromJson(json, StoredCard::class.java)
    }

    private fun writeCard(cardId: String, card: StoredCard) {
        val key = deviceKey()
        val sealed = Store.encrypt(ByteUtils.toBytes(gson.toJson(card)), key, Store.deriveIv(key))
        Store.putString(group(), key(SettingsKeys.VCARD_DATA_PREFIX, cardId), ByteUtils.toBase64(sealed))
    }

    private fun readCardOrNull(cardId: String): StoredCard? = try {
        readCard(cardId)
    } catch (e: Exception) {
        null
    }

    override fun getUserCardsList(): List<String> = readSet(SettingsKeys.VCARD_USER_IDS)

    override fun getGlobalCardsList(): List<String> = readSet(SettingsKeys.VCARD_IDS)

    override fun moveCardToUserSet(cardId: String) = addToSet(SettingsKeys.VCARD_USER_IDS, cardId)

    override fun removeCard(cardId: String) {
        for (set in listOf(SettingsKeys.VCARD_USER_IDS, SettingsKeys.VCARD_IDS, SettingsKeys.VCARD_RESTORE_CARDS)) {
            writeSet(set, readSet(set) - cardId)
        }
        if (Store.getString(group(), SettingsKeys.VCARD_SELECTED, null) == cardId) {
            Store.remove(group(), SettingsKeys.VCARD_SELECTED)
        }
        for (prefix in listOf(
            SettingsKeys.VCARD_DATA_PREFIX, SettingsKeys.VCARD_STATUS_PREFIX, SettingsKeys.VCARD_STATUS_TIME_PREFIX,
            SettingsKeys.VCARD_FINGERPRINT_PREFIX, SettingsKeys.VCARD_OPENDATA_PREFIX, SettingsKeys.VCARD_COLOR_PREFIX,
            SettingsKeys.VCARD_INIT_ERROR_PREFIX, SettingsKeys.VCARD_INIT_ERROR_TIME_PREFIX,
            SettingsKeys.VCARD_DEC_ERROR_PREFIX, SettingsKeys.VCARD_DEC_ERROR_TIME_PREFIX,
        )) {
            Store.remove(group(), key(prefix, cardId))
        }
    }

    override fun selectCard(cardId: String) {
        Store.putString(group(), SettingsKeys.VCARD_SELECTED, cardId)
    }

    override fun getSelectedCard(): String? {
        val cards = getUserCardsList().filter { getCardLastStatus(it) == 200 }
        val selected = Store.getString(group(), SettingsKeys.VCARD_SELECTED, null)
        return if (selected != null && cards.contains(selected)) selected else cards.firstOrNull()
    }

    override fun issueCard(cardId: String, nonce: String?, profileId: Int?) {
        val profile = profileId ?: readCardOrNull(cardId)?.profile
        // New card data follows under the new nonce, so the old card files are dropped.
        writeCard(cardId, StoredCard(nonce = nonce, profile = profile))
        if (!nonce.isNullOrEmpty()) {
            val key = Store.deriveKey(Base64Codec.toBytes(nonce))
            val alias = ByteUtils.toHex(Store.digest(Base64Codec.toBytes(cardId)))
            KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.setEntry(
                "$alias-COMMUNICATE",
                KeyStore.SecretKeyEntry(SecretKeySpec(key, "AES")),
                KeyProtection.Builder(KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
            )
            Store.putString(group(), "${SettingsKeys.VCARD_COMMUNICATE_IV}-$alias", Base64Codec.encode(Store.deriveIv(key)))
        }
        addToSet(SettingsKeys.VCARD_IDS, cardId)
        addToSet(SettingsKeys.VCARD_USER_IDS, cardId)
        for (prefix in listOf(SettingsKeys.VCARD_INIT_ERROR_PREFIX, SettingsKeys.VCARD_DEC_ERROR_PREFIX)) {
            Store.remove(group(), key(prefix, cardId))
        }
    }

    override fun saveRestoreCardInfo(cardId: String, number: String) {
        updateCardNumber(cardId, number)
        addToSet(SettingsKeys.VCARD_RESTORE_CARDS, cardId)
    }

    override fun findCardVidByNumber(number: String): String? =
        readSet(SettingsKeys.VCARD_IDS).firstOrNull { getCardNumber(it) == number }

    override fun getRestoreCardVidByNumber(number: String): String? =
        readSet(SettingsKeys.VCARD_RESTORE_CARDS).firstOrNull { getCardNumber(it) == number }

    override fun cardDataPresent(cardId: String): Boolean = try {
        readCard(cardId)?.file3F00 != null
    } catch (e: Exception) {
        // A record that cannot be read still holds card data.
        true
    }

    override fun cardFullDataPresent(cardId: String): Boolean = try {
        getCard(cardId) != null
    } catch (e: Exception) {
        false
    }

    override fun getDataForStatus(cardId: String): String? {
        val card = readCard(cardId) ?: return null
        val file3F00 = card.file3F00 ?: return null
        val digest = java.security.MessageDigest.getInstance("SHA-256")
        digest.update(Base64Codec.decode(file3F00))
        card.file5F01?.forEach { digest.update(Base64Codec.decode(it)) }
        return ByteUtils.toBase64(digest.digest())
    }

    private fun applyCardData(cardId: String, data: String): Boolean = try {
        val stored = readCard(cardId)
        val nonce = stored?.nonce
        if (stored == null || nonce.isNullOrEmpty()) {
            false
        } else {
            val key = Store.deriveKey(Base64Codec.toBytes(nonce))
            val json = ByteUtils.toUtf8String(Store.decrypt(Base64Codec.decode(data), key, Store.deriveIv(key)))
            val cardData = gson.fromJson(json, CardData::class.java)
            val file3F00 = cardData.file3F00
            if (file3F00.isNullOrEmpty()) {
                false
            } else {
                cardData.pinfo?.let { PCardInfoHelper.INSTANCE.savePCardInfo(cardId, it) }
                writeCard(
                    cardId,
                    stored.copy(
                        number = cardData.number,
                        expdate = cardData.expdate,
                        aid = cardData.aid,
                        file3F00 = file3F00,
                        file5F01 = cardData.file5F01 ?: emptyList(),
                    )
                )
                if (!cardData.number.isNullOrEmpty()) updateCardNumber(cardId, cardData.number)
                val fingerprint = ByteUtils.toHexString(Store.digest(Base64Codec.decode(file3F00)))
                Store.putString(group(), key(SettingsKeys.VCARD_FINGERPRINT_PREFIX, cardId), fingerprint)
                true
            }
        }
    } catch (e: Exception) {
        false
    }

    override fun initCard(cardId: String, data: String): Boolean = applyCardData(cardId, data)

    override fun updateCardData(cardId: String, data: String): Boolean =
        cardDataPresent(cardId) && applyCardData(cardId, data)

    override fun getCard(cardId: String): VirtualCard? {
        val card = readCard(cardId) ?: return null
        val file3F00 = card.file3F00 ?: return null
        return VirtualCard(
            id = cardId,
            number = getCardNumber(cardId).ifEmpty { card.number ?: "" },
            expDate = card.expdate,
            aid = if (card.aid.isNullOrEmpty()) ByteArray(0) else Base64Codec.decodeHex(card.aid),
            file3F00 = BinaryFile(Base64Codec.decode(file3F00)),
            file5F01 = card.file5F01?.let { records -> LinearRecordFile(records.map { Base64Codec.decode(it) }) },
        )
    }

    override fun updateCardImage(cardId: String, image: ByteArray): Boolean = try {
        val card = readCard(cardId)
        val records = card?.file5F01
        if (card?.file3F00 == null || records == null) {
            false
        } else {
            // The image is cut into records of the size the card already has.
            val size = records.firstOrNull()?.let { Base64Codec.decode(it).size }?.takeIf { it > 0 } ?: image.size
            val chunks = (image.indices step size).map { image.copyOfRange(it, minOf(it + size, image.size)) }
            writeCard(cardId, card.copy(file5F01 = chunks.map { ByteUtils.toBase64(it) }))
            true
        }
    } catch (e: Exception) {
        false
    }

    override fun getCardFingerprint(cardId: String): String? =
        Store.getString(group(), key(SettingsKeys.VCARD_FINGERPRINT_PREFIX, cardId), null)

    override fun getCardNumber(cardId: String): String =
        Store.getString(group(), key(SettingsKeys.VCARD_OPENDATA_PREFIX, cardId), "") ?: ""

    override fun updateCardNumber(cardId: String, number: String) {
        Store.putString(group(), key(SettingsKeys.VCARD_OPENDATA_PREFIX, cardId), number)
    }

    override fun getCardExpdate(cardId: String): String? = readCardOrNull(cardId)?.expdate

    override fun cardExpDateValid(expDate: String?): VirtualCardExpDateStatus {
        if (expDate.isNullOrEmpty() || expDate == "0" || expDate == "19700101000000" || expDate == "00000000000000") {
            return VirtualCardExpDateStatus.NO_LIMIT
        }
        val time = try {
            SimpleDateFormat(DateFormats.getServerFull(), Locale.ROOT).parse(expDate)!!.time
        } catch (e: Exception) {
            return VirtualCardExpDateStatus.AVAILABLE
        }
        val left = time - System.currentTimeMillis()
        return when {
            left <= 0 -> VirtualCardExpDateStatus.EXPIRED
            left <= TimeUnit.DAYS.toMillis(LIMITED_DAYS) -> VirtualCardExpDateStatus.LIMITED
            else -> VirtualCardExpDateStatus.AVAILABLE
        }
    }

    override fun getCardLastStatus(cardId: String): Int =
        Store.getInt(-1, group(), key(SettingsKeys.VCARD_STATUS_PREFIX, cardId))

    override fun updateCardLastStatus(cardId: String, status: Int) {
        Store.putInt(status, group(), key(SettingsKeys.VCARD_STATUS_PREFIX, cardId))
    }

    override fun updateCardLastStatusTime(cardId: String) {
        Store.putLong(System.currentTimeMillis(), group(), key(SettingsKeys.VCARD_STATUS_TIME_PREFIX, cardId))
    }

    override fun getCardLastStatusTime(cardId: String): Long =
        Store.getLong(0L, group(), key(SettingsKeys.VCARD_STATUS_TIME_PREFIX, cardId))

    private fun increment(prefix: String, timePrefix: String, cardId: String): Int {
        val count = Store.getInt(0, group(), key(prefix, cardId)) + 1
        Store.putInt(count, group(), key(prefix, cardId))
        Store.putLong(System.currentTimeMillis(), group(), key(timePrefix, cardId))
        return count
    }

    override fun incrementInitError(cardId: String): Int =
        increment(SettingsKeys.VCARD_INIT_ERROR_PREFIX, SettingsKeys.VCARD_INIT_ERROR_TIME_PREFIX, cardId)

    override fun incrementDecError(cardId: String): Int =
        increment(SettingsKeys.VCARD_DEC_ERROR_PREFIX, SettingsKeys.VCARD_DEC_ERROR_TIME_PREFIX, cardId)

    private fun stateKey(number: String, sector: Int) = SettingsKeys.VCARD_STATE_PREFIX + "-" + number + "-" + sector

    override fun saveCardStateDescription(number: String, sector: Int, description: String?) {
        if (description == null) {
            Store.remove(group(), stateKey(number, sector))
        } else {
            Store.putString(group(), stateKey(number, sector), description)
        }
    }

    override fun getCardStateDescription(number: String, sector: Int): String? =
        Store.getString(group(), stateKey(number, sector), null)

    override fun getCardProfileId(cardId: String): Int? = readCardOrNull(cardId)?.profile

    override fun getCardProfileInfo(cardId: String): Int = getCardProfileId(cardId) ?: -1

    private fun CardProfileItemDB.toProfile() =
        CardProfile(id, name, period, issuePrice, extendPrice, CardProfileColor(color))

    override suspend fun getCardProfile(profileId: Int): CardProfile? = withContext(Dispatchers.IO) { profilesLock.withLock {
        cardProfileDao.getProfile(profileId, DeviceUtils.loadSavedLanguage(), SettingsStore.region).firstOrNull()?.toProfile()
    } }

    override suspend fun getCardProfile(cardId: String): CardProfile? =
        getCardProfileId(cardId)?.let { getCardProfile(it) }

    override fun setCardProfile(cardId: String, profile: CardProfile?) {
        val card = readCardOrNull(cardId) ?: StoredCard()
        writeCard(cardId, card.copy(profile = profile?.id))
    }

    override suspend fun updateCardProfilesInfo(profiles: List<CardProfile>): Unit = withContext(Dispatchers.IO) { profilesLock.withLock {
        val language = DeviceUtils.loadSavedLanguage()
        val region = SettingsStore.region
        val colors = readProfileColors()
        for (profile in profiles) {
            cardProfileDao.removeProfile(profile.id, language, region)
            cardProfileDao.insertProfile(
                CardProfileItemDB(
                    profile.id,
                    profile.name ?: "",
                    profile.period,
                    profile.issuePrice ?: 0,
                    profile.extendPrice ?: 0,
                    profile.color?.id ?: 0,
                    language,
                    region,
                )
            )
            val color = profile.color
            if (color != null && color.default.isNotEmpty()) {
                colors[profile.id] = CardColor(color.id, color.default, color.artwork, color.preview, color.updated)
            }
        }
        Store.putString(group(), SettingsKeys.VCARD_PROFILE_COLOR_ID_LIST, gson.toJson(colors))
    } }

    /** The designs of the card profiles by profile id. */
    private fun readProfileColors(): HashMap<Int, CardColor> = try {
        val text = Store.getString(group(), SettingsKeys.VCARD_PROFILE_COLOR_ID_LIST, null)
        if (text.isNullOrEmpty()) HashMap() else gson.fromJson(text, object : TypeToken<HashMap<Int, CardColor>>() {}.type)
    } catch (e: Exception) {
        HashMap()
    }

    override suspend fun getPresentCardProfiles(): List<CardProfile> = withContext(Dispatchers.IO) { profilesLock.withLock {
        cardProfileDao.getProfiles(DeviceUtils.loadSavedLanguage(), SettingsStore.region).map { it.toProfile() }
    } }

    override fun getCardVisualInfo(cardId: String): VirtualCardVisualInfo = try {
        Store.getString(group(), key(SettingsKeys.VCARD_COLOR_PREFIX, cardId), null)
            ?.let { gson.fromJson(it, VirtualCardVisualInfo::class.java) } ?: VirtualCardVisualInfo("", 0)
    } catch (e: Exception) {
        VirtualCardVisualInfo("", 0)
    }

    override fun updateCardVisualInfo(cardId: String, visualInfo: VirtualCardVisualInfo) {
        Store.putString(group(), key(SettingsKeys.VCARD_COLOR_PREFIX, cardId), gson.toJson(visualInfo))
    }

    override fun getCardColor(cardId: String): CardColor? =
        getCardProfileId(cardId)?.let { readProfileColors()[it] }

    companion object {
        /** A card expiring within this many days is shown as LIMITED. */
        private const val LIMITED_DAYS = 30L

        /** A profile is stored as a remove and an insert: readers wait for both. */
        private val profilesLock = Mutex()
    }
}
