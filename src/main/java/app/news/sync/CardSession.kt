/*
 * Keeps virtual cards stored on the device in step with a card server: it asks the server for a
 * card's status, options, sector states and image updates, and writes the results into the local
 * store through the card worker. A card's image is encrypted with a per-card key before it is
 * sent, and the server's new image is decrypted with the same key. ImageCache holds each pending
 * image change, keyed by region, card-number bytes and sector, from the moment the server returns
 * it until the card accepts it. refreshCardStatus, fetchCardOptions, syncCardImage and purchase
 * all check that cache first, so an unfinished write is replayed or blocks new work.
 * fetchCommunicationKey needs an AndroidKeyStore key and a stored IV under an alias derived from
 * the card id before any encrypted call can be made.
 */
package app.news.sync

import app.card.error.StatusException
import app.cards.CardApi
import app.common2.Base64Codec
import app.common2.ByteArrays
import app.common2.ByteUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.ui2.SettingsStore as UiSettingsStore
import java.security.KeyStore
import java.util.Arrays
import java.util.LinkedList
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.card.CardActiveOperationItem
import ru.cyvezo.transport.api.models.card.CardCreatedOperation
import ru.cyvezo.transport.api.models.card.CardIssueOperation
import ru.cyvezo.transport.api.models.card.CardOptions
import ru.cyvezo.transport.api.models.card.CardState
import ru.cyvezo.transport.api.models.card.CardSyncItem
import ru.cyvezo.transport.api.models.card.CardUpdateItem
import ru.cyvezo.transport.cache.ImageCache.INSTANCE as ImageCache
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.CardColor
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCard
import ru.cyvezo.transport.virtualcard.VirtualCardShortcutHelper
import ru.cyvezo.transport.virtualcard.VirtualCardShortcutInfo
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker

/**
 * Joins the server API (CardApi) with the local card store (VirtualCipurseCardWorker); the
 * cipurseWorker parameter is accepted but never stored or used.
 */
class CardSession(
    cardHelper: CardApi,
    cipurseWorker: DeviceInfoProvider,
    cardWorker: VirtualCipurseCardWorker
) : Marker {
    /**
     * Every server request in this class goes through this client, and each response's status
     * field is checked before its data is used.
     */
    private val api: CardApi = cardHelper
    /**
     * Holds the stored cards, their data, their status counters and their profiles; every local
     * read and write goes through it.
     */
    val cardWorker: VirtualCipurseCardWorker = cardWorker
    /**
     * Sent as the protocol version to the keys and sync requests, and copied into every
     * CardOptions this class builds.
     */
    private val version: Int = 2

    companion object {
        /** The calls that name the session first (the decompiled static form of the members). */
        @JvmStatic
        suspend fun syncCardImage(session: CardSession, cardId: String, sector: Int, key: ByteArray, cardNumber: ByteArray, image: ByteArray): CardSyncItem =
            session.syncCardImage(cardId, sector, key, cardNumber, image)

        /**
         * Forwards to the member function; as there, any failure gives null.
         */
        @JvmStatic
        suspend fun fetchCardColor(session: CardSession, profileId: Int): CardColor? = session.fetchCardColor(profileId)

        /**
         * Unlike the other wrappers, this one takes the sector before the session, so callers must
         * pass the arguments in that order.
         */
        @JvmStatic
        suspend fun fetchCardOptions(sector: Int, session: CardSession, key: ByteArray, cardNumber: ByteArray, image: ByteArray): CardOptions? =
            session.fetchCardOptions(sector, key, cardNumber, image)

        /**
         * Builds the card's image from file 5F01: each record is turned to hex, the hex strings
         * are joined with no separator, and the result is decoded once; a null file5F01 throws
         * NullPointerException.
         */
        @JvmStatic
        fun getFile5F01Data(card: VirtualCard): ByteArray {
            return Base64Codec.decodeHex(
                card.file5F01!!.records.joinToString("") { ByteUtils.toHex(it) }
            )
        }

        // Prefix "4A 88" followed by the file data, cut to the first 7 bytes
        @JvmStatic
        fun getFile3F00Hash(card: VirtualCard): ByteArray {
            // The result is used as the card-number bytes for ImageCache lookups and server calls;
            // Kotlin's copyOfRange throws IndexOutOfBoundsException when the joined array is
            // shorter than seven bytes, and any bytes past the seventh are dropped.
            return ByteArrays.concat(
                Base64Codec.decodeHex("4A"),
                ByteArrays.concat(Base64Codec.decodeHex("88"), card.file3F00.data)
            ).copyOfRange(0, 7)
        }
    }

    /**
     * Any failure, including a null data field hit by the non-null assertion, is caught and turned
     * into null, so callers cannot tell a server error from a missing colour.
     */
    suspend fun fetchCardColor(profileId: Int): CardColor? {
        return try {
            api.getCardColor(profileId).data!!
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Works like fetchCardColor: any exception, including null data, gives null; loadCardProfiles
     * relies on this to skip profiles it cannot get.
     */
    suspend fun fetchCardProfile(profileId: Int): CardProfile? {
        return try {
            api.getCardProfile(profileId).data!!
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns options for one sector, using the local pending-operation cache first and the server
     * second; every failure, including a failed encryption, gives null.
     */
    suspend fun fetchCardOptions(
        sector: Int,
        key: ByteArray,
        cardNumber: ByteArray,
        image: ByteArray
    ): CardOptions? {
        try {
            // ImageCache uses Int.MIN_VALUE to mean no entry, so only a larger value counts as a
            // cached operation.
            val operationId = ImageCache.getOperationID(SettingsStore.region, cardNumber, sector)
            if (operationId > Int.MIN_VALUE) {
                // The cached original image still matches the card, so the pending change has not
                // been written yet, and the answer is built locally with no server call.
                if (Arrays.equals(ImageCache.getOImage(operationId), image)) {
                    // A locally cached operation is still pending for this image
                    val activeOperation =
                        if (operationId >= 0) CardActiveOperationItem(operationId, null) else null
                    // This path fixes the first two fields to 2 and 1; the server path below
                    // passes 1 and the server's sync value instead. A negative cached id is a
                    // local id made from an image hash (see syncCardImage), so it gets no
                    // active-operation item.
                    return CardOptions(
                        2,
                        1,
                        activeOperation,
                        null,
                        sector,
                        version,
                        cardNumber,
                        ImageCache.getOImage(operationId)
                    )
                }
                // The card image has changed since the entry was cached, so the entry is stale and
                // is dropped before the server is asked.
                ImageCache.remove(operationId, SettingsStore.region, cardNumber, ImageCache.getCardNumber(operationId))
            }
            // The IV is derived from the key itself, the same scheme used in fetchCardState and
            // fetchCardUpdate, so all three encrypt a given image the same way.
            val encrypted = UiSettingsStore.encrypt(image, key, UiSettingsStore.deriveIv(key))
            val response = api.getCardOptions(cardNumber, encrypted, sector)
            // Status 7 is accepted just like 0; any other status, or a missing options object,
            // falls through to the final null.
            if (response.status == 0 || response.status == 7) {
                if (response.data?.options != null) {
                    return CardOptions(
                        1,
                        response.data.options.sync,
                        response.data.options.activeOperation,
                        response.data.options.availableOperations,
                        sector,
                        version,
                        cardNumber,
                        image
                    )
                }
            }
        } catch (e: Exception) {
            // Catching everything here means callers see only null and must not expect a
            // StatusException from this function.
            return null
        }
        return null
    }

    /**
     * Gets the next image change for a sector, either from the cache or from the server, writes it
     * to the card, and clears the cache entry only after the write succeeds. It returns whether an
     * image was written.
     */
    suspend fun syncCardImage(
        cardId: String,
        sector: Int,
        key: ByteArray,
        cardNumber: ByteArray,
        image: ByteArray
    ): CardSyncItem {
        // Same cache lookup as in fetchCardOptions: values above Int.MIN_VALUE mean an entry
        // exists.
        val operationId = ImageCache.getOperationID(SettingsStore.region, cardNumber, sector)
        var item: CardUpdateItem? = null
        if (operationId > Int.MIN_VALUE) {
            if (Arrays.equals(ImageCache.getOImage(operationId), image)) {
                // Rebuilds the pending update from the cache; negative ids were made locally, so
                // they are passed on as a null id.
                item = CardUpdateItem(
                    ImageCache.getOperationType(operationId),
                    ImageCache.getCardNumber(operationId),
                    if (operationId >= 0) operationId else null,
                    ImageCache.getNImage(operationId)
                )
            } else {
                // The cached original no longer matches the card's image, so the entry cannot
                // apply and is discarded; a new update is then fetched.
                ImageCache.remove(operationId, SettingsStore.region, cardNumber, ImageCache.getCardNumber(operationId))
            }
        }
        if (item == null) {
            // A null update from the server becomes StatusException(500); server status errors and
            // decryption errors from fetchCardUpdate pass through unchanged.
            item = fetchCardUpdate(sector, key, cardNumber, image) ?: throw StatusException(500)
            // An update without an image has nothing to write, so it is reported with the written
            // flag false and nothing is cached.
            if (item.image == null) {
                return CardSyncItem(item.type, item.number, item.id, false)
            }
            // Keep the new image until the card has accepted it
            ImageCache.add(
                item.id ?: -abs(Arrays.hashCode(item.image)),
                SettingsStore.region,
                cardNumber,
                sector,
                item.type,
                item.number,
                image,
                item.image
            )
        }
        // This check also covers a cached entry whose stored new image is null.
        if (item.image == null) {
            return CardSyncItem(item.type, item.number, item.id, false)
        }
        try {
            // A false result from the worker and any exception inside this block, including the
            // one thrown here, all end as StatusException(-22).
            if (!cardWorker.updateCardImage(cardId, item.image!!)) {
                throw StatusException(-22)
            }
            // When the server gave no id, the key is the negative absolute hash of the new image,
            // the same key used when the entry was added. For example, a hash of 12345 or -12345
            // gives -12345, so this remove finds that entry.
            val cachedId = if (item.id != null) item.id!! else -abs(Arrays.hashCode(item.image!!))
            // The entry is removed only after a successful write; if the write fails, the entry
            // stays, and refreshCardStatus can replay it later.
            ImageCache.remove(cachedId, SettingsStore.region, cardNumber, item.number)
            return CardSyncItem(item.type, item.number, item.id, true)
        } catch (e: Exception) {
            throw StatusException(-22)
        }
    }

    /**
     * Asks the server to issue the stored card by its number and fingerprint; on status 0 the
     * returned nonce goes to the worker. It returns true only in that case.
     */
    suspend fun issueCardIfNeeded(cardId: String): Boolean {
        val cardNumber = cardWorker.getCardNumber(cardId)
        val fingerprint = cardWorker.getCardFingerprint(cardId)
        // Without a stored card number no request is sent and false is returned, which
        // refreshCardStatus counts as an error.
        if (cardNumber.isNullOrEmpty() || cardNumber.isEmpty()) return false
        val response = api.issueCard(number = cardNumber, fingerprint = fingerprint)
        if (response.status == 0) {
            cardWorker.issueCard(cardId, response.data!!.nonce)
            return true
        }
        return false
    }

    /**
     * Replays pending images, asks the server for the card's status, and then initialises or
     * updates the stored data, repairs a missing number, refreshes profiles, the visible list and
     * shortcuts, and returns the server's card status. It calls itself again after a successful
     * init or issue.
     */
    suspend fun refreshCardStatus(cardId: String): Int {
        try {
            // Pending images are replayed only when the card's full data is stored, because the
            // number bytes and image are read from its files.
            if (cardWorker.cardFullDataPresent(cardId)) {
                val card: VirtualCard = cardWorker.getCard(cardId)!!
                val numberBytes = getFile3F00Hash(card)
                val image = getFile5F01Data(card)
                // Apply cached images that the card has not received yet
                for (sector in FeatureFlags.getCardSectors()) {
                    val operationId = ImageCache.getOperationID(SettingsStore.region, numberBytes, sector.sector)
                    if (operationId > Int.MIN_VALUE) {
                        if (Arrays.equals(ImageCache.getOImage(operationId), image)) {
                            // The entry is cleared only when the worker accepts the new image;
                            // either way, continue skips the stale-entry removal below.
                            if (cardWorker.updateCardImage(cardId, ImageCache.getNImage(operationId))) {
                                ImageCache.remove(
                                    operationId,
                                    SettingsStore.region,
                                    numberBytes,
                                    ImageCache.getCardNumber(operationId)
                                )
                            }
                            continue
                        }
                        // The card's current image differs from the cached original, so the entry
                        // can no longer be applied.
                        ImageCache.remove(
                            operationId,
                            SettingsStore.region,
                            numberBytes,
                            ImageCache.getCardNumber(operationId)
                        )
                    }
                }
            }
        } catch (e: Exception) {
        }
        // A failure while building the status payload is treated like having no payload.
        val dataForStatus = try {
            cardWorker.getDataForStatus(cardId)
        } catch (e: Exception) {
            null
        }
        try {
            // The server is asked when there is a payload or when no card data is stored at all. A
            // stored card with no payload skips to the issuing branch at the end.
            if (dataForStatus != null || !cardWorker.cardDataPresent(cardId)) {
                val response = api.getCardStatus(cardId, dataForStatus)
                // A non-zero status (not the card's own status): 7 deletes the card. A last status
                // of 200 without full data is lowered to -4. The server status is then thrown.
                if (response.status != 0) {
                    if (response.status == 7) {
                        cardWorker.removeCard(cardId)
                    }
                    if (cardWorker.getCardLastStatus(cardId) == 200 && !cardWorker.cardFullDataPresent(cardId)) {
                        cardWorker.updateCardLastStatus(cardId, -4)
                    }
                    throw StatusException(response.status)
                }
                cardWorker.updateCardLastStatusTime(cardId)
                cardWorker.updateCardLastStatus(cardId, response.data!!.status)
                // A card status of 100, 101 or 102 deletes the card locally; the status is still
                // stored and returned.
                if (response.data.status != 200) {
                    if (response.data.status == 100 || response.data.status == 102 || response.data.status == 101) {
                        cardWorker.removeCard(cardId)
                    }
                } else {
                    // Status 200 must come with non-empty data, or the outer catch handles the
                    // failure.
                    val statusData = response.data.data
                    if (statusData == null || statusData.length == 0) {
                        throw Exception()
                    }
                    if (cardWorker.cardDataPresent(cardId)) {
                        var attempts = 5
                        // The && evaluates the update call before the counter, so there are up to
                        // six calls with five one-second pauses. A card that still fails is not
                        // reported as an error.
                        while (!cardWorker.updateCardData(cardId, response.data.data!!) && attempts > 0) {
                            attempts--
                            delay(1000L)
                        }
                    } else {
                        // After a first successful init, the function runs again so that the
                        // stored-data path (update, number repair, shortcuts) handles the card.
                        if (cardWorker.initCard(cardId, response.data.data!!)) {
                            return refreshCardStatus(cardId)
                        }
                        // While the app is active, more than eight init failures delete the card.
                        if (App.isActive() && cardWorker.incrementInitError(cardId) > 8) {
                            cardWorker.removeCard(cardId)
                            throw Exception()
                        }
                        var initialized = false
                        var attempts = 5
                        // Up to five more init calls, with a one-second pause after each one,
                        // including the last; still failing throws into the outer catch.
                        while (!initialized && attempts > 0) {
                            initialized = cardWorker.initCard(cardId, response.data.data)
                            attempts--
                            delay(1000L)
                        }
                        if (!initialized) {
                            throw Exception()
                        }
                        return refreshCardStatus(cardId)
                    }
                }

                // Full data with an empty number: the key and the first configured sector's state
                // are fetched, and the state's number is stored. Any failure here, including an
                // empty sector list or a null key or state, is ignored.
                if (cardWorker.cardFullDataPresent(cardId) && cardWorker.getCardNumber(cardId).length == 0) {
                    // Restore the missing card number from the server state
                    try {
                        val card: VirtualCard = cardWorker.getCard(cardId)!!
                        val numberBytes = getFile3F00Hash(card)
                        val image = getFile5F01Data(card)
                        val key = fetchCommunicationKey(cardId, numberBytes)!!
                        val state = fetchCardState(
                            FeatureFlags.getCardSectors().first().sector,
                            key,
                            numberBytes,
                            image
                        )
                        cardWorker.updateCardNumber(cardId, state!!.number)
                    } catch (e: Exception) {
                    }
                }

                // Keeps the rule used throughout this function: 200 is kept as the last status
                // only for cards whose full data is stored, and otherwise it becomes -4.
                if (cardWorker.getCardLastStatus(cardId) == 200 && !cardWorker.cardFullDataPresent(cardId)) {
                    cardWorker.updateCardLastStatus(cardId, -4)
                }
                FeatureFlags.isCardModeTwoEnabled()

                try {
                    // A card's profile is fetched from the server only when the worker does not
                    // have it yet.
                    val cardProfileId = cardWorker.getCardProfileId(cardId)
                    if (cardProfileId != null) {
                        val cardProfile = cardWorker.getCardProfile(cardProfileId)
                        if (cardProfile == null) {
                            loadCardProfiles(listOf(cardProfileId))
                        }
                    }
                    // Refreshes the card list of the current screen, whose type is chosen by
                    // App.isFastPay; a wrong screen type makes the cast throw, and the catch below
                    // absorbs that.
                    if (App.isActive()) {
                        if (App.isFastPay) {
                            (App.currentActivity as FastPayActivity).virtualCardViewModel.refreshCards(false)
                        } else {
                            (App.currentActivity as NewMainActivity).viewModel.refreshCards(false)
                        }
                    }
                } catch (e: Exception) {
                }

                try {
                    if (cardWorker.getCardLastStatus(cardId) == 200) {
                        // A shortcut is added only for a card with status 200 that is not yet a
                        // shortcut and has full data and a non-empty number; updateShortcuts runs
                        // first so that the helper has been initialised.
                        if (VirtualCardShortcutHelper.cardNotPresent(cardId) &&
                            cardWorker.cardFullDataPresent(cardId) &&
                            cardWorker.getCardNumber(cardId).length > 0
                        ) {
                            updateShortcuts()
                            val cardVisualInfo = cardWorker.getCardVisualInfo(cardId)
                            VirtualCardShortcutHelper.addWithReplaceToShortcuts(
                                VirtualCardShortcutInfo(
                                    cardId,
                                    cardWorker.getCardNumber(cardId),
                                    cardVisualInfo.color,
                                    cardVisualInfo.name,
                                    cardWorker.getCardColor(cardId)?.default
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                }
                // Returns the card status reported by the server (for example 200 or 101), not the
                // response status.
                return response.data.status
            }

            try {
                // Reached for a stored card with no status payload: the card is issued again and
                // refreshed. Failures raise a counter, and while the app is active more than eight
                // of them delete the card.
                if (!issueCardIfNeeded(cardId)) {
                    if (App.isActive() && cardWorker.incrementDecError(cardId) > 8) {
                        cardWorker.removeCard(cardId)
                    }
                    throw Exception()
                }
                return refreshCardStatus(cardId)
            } catch (e: Exception) {
                // Every failure here, including a StatusException from the recursive call, is
                // replaced by a plain Exception, so the server status is lost.
                throw Exception()
            }
        } catch (e: Exception) {
            // Any failure that leaves last status 200 on a card without full data lowers it to -4
            // before the exception is rethrown.
            if (cardWorker.getCardLastStatus(cardId) == 200) {
                if (!cardWorker.cardFullDataPresent(cardId)) {
                    cardWorker.updateCardLastStatus(cardId, -4)
                }
            }
            throw e
        }
    }

    /**
     * Runs the move on the IO dispatcher so that the storage and network calls stay off the
     * caller's thread.
     */
    suspend fun launchBackgroundSync() {
        withContext(Dispatchers.IO) {
            moveGlobalCardsToUserSet()
        }
    }

    /**
     * Does nothing unless the user is registered and card mode two is enabled; all errors are
     * swallowed.
     */
    suspend fun moveGlobalCardsToUserSet() {
        try {
            if (!SettingsStore.isRegistered) {
                return
            }
            if (!FeatureFlags.isCardModeTwoEnabled()) {
                return
            }
            val globalCards = cardWorker.getGlobalCardsList()
            val userCards = cardWorker.getUserCardsList()
            val cardsToMove = ArrayList<String>()
            // Picks the global cards that are not in the user set yet; the duplicate check uses
            // the list's contains.
            for (globalCard in globalCards) {
                if (!userCards.contains(globalCard)) {
                    cardsToMove.add(globalCard)
                }
            }
            for (cardId in cardsToMove) {
                try {
                    // Status 0, 1, 2, 3 or 200 moves the card into the user set, and 100 to 102
                    // delete it. Any other status, or an exception, leaves the card in the global
                    // set for the next run.
                    when (refreshCardStatus(cardId)) {
                        0, 1, 2, 3, 200 -> {
                            cardWorker.moveCardToUserSet(cardId)
                        }
                        100, 101, 102 -> {
                            cardWorker.removeCard(cardId)
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Rebuilds every shortcut from the user set, which is stored as card ids joined by "|", but
     * only when the helper reports that it needs initialising.
     */
    fun updateShortcuts() {
        if (VirtualCardShortcutHelper.initializeRequire()) {
            val shortcutsList = LinkedList<VirtualCardShortcutInfo>()
            val userCards = UiSettingsStore.getString(
                SettingsKeys.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region),
                "virtual-card-user-set",
                null
            )
            for (cardId in ArrayList(if (userCards != null) userCards.split("|") else emptyList())) {
                val cardVisualInfo = cardWorker.getCardVisualInfo(cardId)
                shortcutsList.add(
                    VirtualCardShortcutInfo(
                        cardId,
                        cardWorker.getCardNumber(cardId),
                        cardVisualInfo.color,
                        cardVisualInfo.name,
                        cardWorker.getCardColor(cardId)?.default
                    )
                )
            }
            VirtualCardShortcutHelper.initShortcuts(shortcutsList)
        }
    }

    /**
     * Requests issuance for a service and tariff; a non-zero status throws, and a response without
     * a URL gives null.
     */
    suspend fun requestCardUrl(serviceId: Int, tariffId: Int, number: String): String? {
        val response = api.issueCard(number = number, serviceId = serviceId, tariffId = tariffId)
        if (response.status != 0) {
            throw StatusException(response.status)
        }
        return response.data?.url
    }

    /**
     * Sends an already encrypted image with the purchase details; a non-zero status throws with
     * that status, and a missing created operation throws StatusException(-1).
     */
    suspend fun sendPurchase(
        cardNumber: ByteArray,
        encryptedImage: ByteArray,
        sector: Int,
        operationId: Int,
        tariffId: Int,
        count: Int,
        period: Int,
        amount: Int,
        paymentToken: String
    ): CardCreatedOperation {
        val response = api.purchase(
            cardNumber,
            encryptedImage,
            sector,
            operationId,
            tariffId,
            count,
            period,
            amount,
            paymentToken
        )
        if (response.status != 0) {
            throw StatusException(response.status)
        }
        return response.data?.createdOperation ?: throw StatusException(-1)
    }

    /**
     * Reads the card's image and number bytes, refuses while an earlier change is still pending,
     * and then encrypts the image and sends the purchase.
     */
    suspend fun purchase(
        cardId: String,
        sector: Int,
        operationId: Int,
        tariffId: Int,
        count: Int,
        period: Int,
        amount: Int,
        paymentToken: String
    ): CardCreatedOperation {
        val card: VirtualCard = cardWorker.getCard(cardId)!!
        val image = getFile5F01Data(card)
        val numberBytes = getFile3F00Hash(card)
        val cachedOperationId = ImageCache.getOperationID(SettingsStore.region, numberBytes, sector)
        // A cached operation whose original matches the current image throws StatusException(1),
        // so no new purchase can start until the pending image is written; a stale entry is
        // removed instead.
        if (cachedOperationId > Int.MIN_VALUE) {
            // An operation for this image is still waiting to be written to the card
            if (Arrays.equals(ImageCache.getOImage(cachedOperationId), image)) {
                throw StatusException(1)
            }
            ImageCache.remove(
                cachedOperationId,
                SettingsStore.region,
                numberBytes,
                ImageCache.getCardNumber(cachedOperationId)
            )
        }
        // A null key, which means the server returned no card key, makes the non-null assertion
        // below throw before anything is sent.
        val key = fetchCommunicationKey(cardId, getFile3F00Hash(card))
        val encrypted = UiSettingsStore.encrypt(image, key!!, UiSettingsStore.deriveIv(key))
        return sendPurchase(
            getFile3F00Hash(card),
            encrypted,
            sector,
            operationId,
            tariffId,
            count,
            period,
            amount,
            paymentToken
        )
    }

    /**
     * Status 0 stores the profiles through the worker and returns them, and 7 gives an empty list.
     * Other statuses are rethrown as StatusException, while every other failure gives an empty
     * list.
     */
    suspend fun fetchCardProfilesList(): List<CardProfile> {
        try {
            val response = api.getCardProfiles()
            if (response.status == 0) {
                val cardList = response.data!!
                cardWorker.updateCardProfilesInfo(cardList)
                return cardList
            }
            if (response.status != 7) {
                throw StatusException(response.status)
            }
            return emptyList()
        } catch (e: Exception) {
            if (e is StatusException) {
                throw e
            }
            return emptyList()
        }
    }

    /**
     * Gets the card's key from the server in encrypted form and decrypts it with a device key from
     * AndroidKeyStore. It returns a digest of the plain key, not the key itself.
     */
    suspend fun fetchCommunicationKey(cardId: String, cardNumber: ByteArray): ByteArray? {
        val response = api.keys(version, cardNumber, null)
        if (response.status != 0 && response.status != 7) {
            throw StatusException(response.status)
        }
        if (response.data?.cardKey?.key == null) {
            return null
        }
        val encryptedKey = response.data?.cardKey?.key ?: return null
        // The alias, the hex of the digest of the card id's bytes, names both the keystore entry
        // "$alias-COMMUNICATE" and the stored IV setting, so the two must have been saved under
        // the same card id.
        val alias = ByteUtils.toHex(UiSettingsStore.digest(Base64Codec.toBytes(cardId)))
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        val iv = UiSettingsStore.getString(
            SettingsKeys.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region),
            "virtual-card-communicate-iv-$alias",
            ""
        )
        val decodedIv = Base64Codec.decode(iv ?: "")
        // KeyStore.getKey returns null for an unknown alias, so a card without a stored key fails
        // at this cast.
        val aesKey = keyStore.getKey("$alias-COMMUNICATE", null) as SecretKey
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, aesKey, IvParameterSpec(decodedIv))
        val decryptedKey = cipher.doFinal(encryptedKey)
        return UiSettingsStore.digest(decryptedKey)
    }

    /**
     * Status 0 or 7 is accepted; missing data gives an empty list.
     */
    suspend fun fetchCardList(): List<*> {
        val response = api.getCards()
        if (response.status != 0 && response.status != 7) {
            throw StatusException(response.status)
        }
        return response.data?.cards ?: emptyList<Any>()
    }

    /**
     * Besides returning the state, it has the worker save the state's description by number and
     * sector; a missing state, or a status other than 0 or 7, gives null.
     */
    suspend fun fetchCardState(
        sector: Int,
        key: ByteArray,
        cardNumber: ByteArray,
        image: ByteArray
    ): CardState? {
        val encrypted = UiSettingsStore.encrypt(image, key, UiSettingsStore.deriveIv(key))
        val response = api.getCardState(cardNumber, encrypted, sector)
        var state: CardState? = null
        if (response.status == 0 || response.status == 7) {
            if (response.data?.state != null) {
                cardWorker.saveCardStateDescription(
                    response.data.state.number,
                    sector,
                    response.data.state.description
                )
                state = CardState(sector, response.data.state.number, response.data.state.description)
            }
        }
        return state
    }

    /**
     * Status 0 or 7 is accepted and others throw. A missing update gives null, and an update with
     * a null image is returned with a null image.
     */
    suspend fun fetchCardUpdate(
        sector: Int,
        key: ByteArray,
        cardNumber: ByteArray,
        image: ByteArray
    ): CardUpdateItem? {
        val encrypted = UiSettingsStore.encrypt(image, key, UiSettingsStore.deriveIv(key))
        val response = api.syncCard(cardNumber, encrypted, version, sector)
        if (response.status != 0 && response.status != 7) {
            throw StatusException(response.status)
        }
        val update = response.data?.update
        var result: CardUpdateItem? = null
        if (update != null) {
            val type = update.type
            val number = update.number
            val id = update.id
            var decryptedImage: ByteArray? = null
            if (update.image != null) {
                val encryptedImage = update.image
                val iv = UiSettingsStore.deriveIv(key)
                // The server's image is decrypted with the same key and key-derived IV used for
                // the upload, through the provider named "SC".
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "SC")
                cipher.init(2, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
                decryptedImage = cipher.doFinal(encryptedImage)
            }
            result = CardUpdateItem(type, number, id, decryptedImage)
        }
        return result
    }

    /**
     * The server chooses the new card's id, and the worker stores it with the nonce and profile
     * before the id and URL are returned.
     */
    suspend fun issueCardOperation(serviceId: Int, tariffId: Int, profileId: Int): CardIssueOperation {
        val response = api.issueCard(serviceId = serviceId, tariffId = tariffId, profileId = profileId)
        if (response.status != 0) {
            throw StatusException(response.status)
        }
        cardWorker.issueCard(response.data!!.id!!, response.data.nonce, profileId)
        return CardIssueOperation(response.data.id!!, response.data.url)
    }

    /**
     * Like issueCardOperation, but the request is made by card number, and the number is also
     * saved as restore info for the new id.
     */
    suspend fun issueRestoreCard(number: String, profileId: Int?): CardIssueOperation {
        val response = api.issueCard(number = number)
        if (response.status != 0) {
            throw StatusException(response.status)
        }
        cardWorker.issueCard(response.data!!.id!!, response.data.nonce, profileId)
        cardWorker.saveRestoreCardInfo(response.data.id!!, number)
        return CardIssueOperation(response.data.id, response.data.url)
    }

    /**
     * Runs on the IO dispatcher; profiles that fail to load are skipped, so the worker gets only
     * the successes, possibly none.
     */
    suspend fun loadCardProfiles(profileIds: List<Int>) {
        withContext(Dispatchers.IO) {
            val profiles = ArrayList<CardProfile>()
            for (profileId in profileIds) {
                fetchCardProfile(profileId)?.let { profiles.add(it) }
            }
            cardWorker.updateCardProfilesInfo(profiles)
        }
    }

    /** Brings the stored card up to date with the server before its sectors are read. */
    suspend fun loadOptions(cardId: String): Int = try {
        // Every failure, including a server StatusException, becomes -1, so callers get no error
        // code.
        refreshCardStatus(cardId)
    } catch (e: Exception) {
        -1
    }

    /** The states the server gives for one sector's image (none when it has none). */
    suspend fun getState(sector: Int, key: ByteArray, cardNumber: ByteArray, image: ByteArray): List<CardState> =
        listOfNotNull(fetchCardState(sector, key, cardNumber, image))

    /** The state of every configured sector, read concurrently. */
    suspend fun readCardStates(key: ByteArray, cardNumber: ByteArray, image: ByteArray): Map<Int, CardState> =
        kotlinx.coroutines.coroutineScope { CardSectorStateLoader(this@CardSession, key, cardNumber, image).load(this) }

    /** The options the server offers for every configured sector; sectors without an answer are left out. */
    suspend fun readSectorOptions(key: ByteArray, cardNumber: ByteArray, image: ByteArray): Map<Int, CardOptions> {
        // Sectors come from FeatureFlags; a sector whose fetchCardOptions gives null simply has no
        // key in the map.
        val result = HashMap<Int, CardOptions>()
        for (sector in FeatureFlags.getCardSectors()) {
            fetchCardOptions(sector.sector, key, cardNumber, image)?.let { result[sector.sector] = it }
        }
        return result
    }

    /** Brings the user's card set up to date once a partner session has opened (CardSessionInitializer). */
    suspend fun syncCards() {
        // The card set is moved and refreshed first, so the shortcut rebuild afterwards reads the
        // updated user set.
        launchBackgroundSync()
        updateShortcuts()
    }

    /** Loads and keeps the given card profiles (CardProfilesLoader; the name it calls). */
    suspend fun saveCardProfiles(profileIds: List<Int>) = loadCardProfiles(profileIds)

    /** Writes the server's update for one sector of the virtual card (CardSyncWorker). */
    suspend fun syncSector(cardId: String, sector: Int, key: ByteArray, cardNumber: ByteArray, image: ByteArray): CardSyncItem =
        syncCardImage(cardId, sector, key, cardNumber, image)
}

/** The options of every configured sector of a virtual card (CardSyncWorker). */
suspend fun loadCardOptions(session: CardSession, key: ByteArray, cardNumber: ByteArray, image: ByteArray): HashMap<Int, CardOptions> =
    HashMap(session.readSectorOptions(key, cardNumber, image))

/** Reads the states of the card's sectors again; the card worker keeps their descriptions (CardSyncWorker). */
suspend fun updateCardState(session: CardSession, key: ByteArray, cardNumber: ByteArray, image: ByteArray): Map<Int, CardState> =
    session.readCardStates(key, cardNumber, image)

/** The card screens' name for the card session when they load card profiles through it. */
typealias CardProfileManager = CardSession
