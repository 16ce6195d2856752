package ru.cyvezo.transport.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import app.common2.FeatureFlags
import app.common2.SettingsStore as RegionSettings
import app.ui2.SettingsStore
import app.ui.LoadCardProfilesCoroutine
import app.ui.VirtualCardRefreshJob
import app.ui.refreshProfilesCoroutine
import app.ui.cardSession
import app.ui.pollUntilIdle
import app.ui.VirtualCardRestoreCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.WorkersHolder
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.api.models.card.SectorOperationInfo
import ru.cyvezo.transport.utils.SettingsKeys
import ru.cyvezo.transport.virtualcard.CardColor
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.PCardInfoDetail
import ru.cyvezo.transport.virtualcard.PCardInfoField
import ru.cyvezo.transport.virtualcard.PCardInfoHelper
import ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker
import java.util.concurrent.TimeUnit

/**
 * The virtual cards of the current region, shared by the main activity and its screens (carousel,
 * list editor, issue and restore sheets, home). Cards are named by their id on this phone; the
 * card worker (VirtualCipurseCardWorker) keeps their data, status, profile and looks, and this
 * model publishes them:
 *
 * - [cardMapLive]: name and colour the user gave each card of the user's set;
 * - [cardItemsLive]: number, expiry and profile of each card;
 * - [statusMapLive]: the profile (tariff) id of each card;
 * - [activeMapLive]: whether the card can pay (server status 200 with its data stored);
 * - [extendPricesLive] / [issuePricesLive]: the stored profiles and their designs, by id;
 * - [profilesLive]: the profiles offered for a new card.
 *
 * The activities hand the states of the status work (SessionIds) to [updateWorkState], which runs
 * VirtualCardRefreshJob: after the sync session it makes up to [maxAttempts] follow-up passes, and
 * once passes began each finished session publishes the cards again.
 */
class VirtualCardViewModel(@JvmField val cityExport: WorkersHolder) : ViewModel() {

    /** The controllers under the name the card coroutines use. */
    val cardServices: WorkersHolder
        get() = cityExport

    private val worker: VirtualCipurseCardWorker
        get() = cityExport.virtualCipurseCardWorker

    // --- published state -------------------------------------------------------------------

    /** Name and colour of each card of the user's set, by card id. */
    val cardMapLive = MutableLiveData<HashMap<String, VirtualCardVisualInfo>>()

    /** Number, expiry date and profile id of each card, by card id. */
    val cardItemsLive = MutableLiveData<HashMap<String, CardListItem>>()

    /** Profile (tariff) id of each card, by card id. */
    val statusMapLive = MutableLiveData<HashMap<String, Int>>()

    /** True for a card that can pay: status 200 with its card data stored. */
    val activeMapLive = MutableLiveData<HashMap<String, Boolean>>()

    /** The stored card profiles of the region, by profile id. */
    val extendPricesLive = MutableLiveData<HashMap<Int, CardProfile>>()

    /** The designs of the stored profiles, by colour id. */
    val issuePricesLive = MutableLiveData<HashMap<Int, CardColor>>()

    /** The card profiles offered for a new card. */
    val profilesLive = MutableLiveData<List<CardProfile>>()

    /** Personal details of personalised cards, by card id (PCardInfoHelper). */
    val personalDetailsLive = MutableLiveData<HashMap<String, PCardInfoDetail>>()

    /** Card holder photos (Base64) of personalised cards, by card id. */
    val photosLive = MutableLiveData<HashMap<String, String>>()

    /** The ids of the user's cards, in the user's order. */
    val userCards = MutableLiveData<List<String>>()

    /** Cards of the user's account that are not on this phone yet (offered for activation). */
    val historyLive = MutableLiveData<List<CardListItem>>()

    /** Every card of the user's account known to the app. */
    val balanceLive = MutableLiveData<List<CardListItem>>()

    /** Cards that wait for their data (issued, status not 200 yet). */
    val transactionsLive = MutableLiveData<List<CardListItem>>()

    /** True while any status session (sync, top-up, poll) runs. */
    val selectionLive = MutableLiveData<Boolean>(false)

    /** The profile the issue sheet shows. */
    val profileByIdLive = MutableLiveData<CardProfile?>()

    /** Set when a card profile became visible after it was saved. */
    val isVisibleLive = MutableLiveData<Boolean>()

    // Events the card screens observe: a card screen refresh (cardsLive, flagLive), a card check
    // (CardSyncLoader: its session in dialogLive, the operation per sector in actionLive, the
    // payment methods in listLive, the check under way in hasCardLive, the results in eventLive),
    // the NFC pay state (messageLive), an issue operation, issue errors and toast errors.
    val cardsLive = MutableLiveData<Boolean>()
    val hasCardLive = MutableLiveData<Boolean>()
    val actionLive = MutableLiveData<HashMap<Int, SectorOperationInfo>?>()
    val listLive = MutableLiveData<List<Any>>()
    val eventLive = MutableLiveData<HashMap<Int, CardCheckResult>?>()
    val messageLive = MutableLiveData<Int>()
    val flagLive = MutableLiveData(false)
    val progressLive = MutableLiveData<Any?>()
    val errorLive = MutableLiveData<Any?>()
    val toastLive = MutableLiveData<Any?>()
    val isErrorLive = MutableLiveData<Boolean>()

    /** The card the fast-pay carousel selects for the card info screens (a card marker). */
    val dialogLive = MutableLiveData<Any?>()

    /** The expiry check of each stored card, by card id (CardExpiryLoader). */
    val cardNumberLive = MutableLiveData<HashMap<String, VirtualCardExpDateStatus>>()

    /** Cleared when a card is removed (CardRemovalCoroutine). */
    val extendTripLive = MutableLiveData<Boolean>()

    // The same data under the names the screens use.
    val visualInfoByNumber: MutableLiveData<HashMap<String, VirtualCardVisualInfo>> get() = cardMapLive
    val cardVisuals: MutableLiveData<HashMap<String, VirtualCardVisualInfo>> get() = cardMapLive
    val cardItemsByNumber: MutableLiveData<HashMap<String, CardListItem>> get() = cardItemsLive
    val cardItems: MutableLiveData<HashMap<String, CardListItem>> get() = cardItemsLive
    val profileIdByNumber: MutableLiveData<HashMap<String, Int>> get() = statusMapLive
    val cardProfileIds: MutableLiveData<HashMap<String, Int>> get() = statusMapLive
    val profileIdsLive: MutableLiveData<HashMap<String, Int>> get() = statusMapLive
    val statusByNumber: MutableLiveData<HashMap<String, Boolean>> get() = activeMapLive
    val profileByNumber: MutableLiveData<HashMap<Int, CardProfile>> get() = extendPricesLive
    val cardProfiles: MutableLiveData<HashMap<Int, CardProfile>> get() = extendPricesLive
    val detailsByNumber: MutableLiveData<HashMap<Int, CardColor>> get() = issuePricesLive
    val staleByNumber: MutableLiveData<HashMap<String, PCardInfoDetail>> get() = personalDetailsLive
    val colorByNumber: MutableLiveData<HashMap<String, String>> get() = photosLive
    val selectedCards: MutableLiveData<List<CardProfile>> get() = profilesLive
    val cardColors: MutableLiveData<HashMap<Int, CardColor>> get() = issuePricesLive
    val cardNumbers: MutableLiveData<List<CardListItem>> get() = historyLive
    val cardList: MutableLiveData<List<String>> get() = userCards
    val cardIssueError: MutableLiveData<Any?> get() = errorLive
    val errorEvent: MutableLiveData<Any?> get() = errorLive
    val isActiveLive: MutableLiveData<Boolean> get() = selectionLive
    val cardDetailsLive: MutableLiveData<HashMap<String, PCardInfoDetail>> get() = personalDetailsLive
    /** A card check or update runs (true) or ended (false). */
    val activeLive: MutableLiveData<Boolean> get() = hasCardLive

    // The names of the list editor (VirtualCardsFragment, CardListObserver).
    val cards: MutableLiveData<Boolean> get() = cardsLive
    val cardsMapLive: MutableLiveData<HashMap<String, VirtualCardVisualInfo>> get() = cardMapLive
    val updateResult: MutableLiveData<HashMap<String, VirtualCardVisualInfo>> get() = cardMapLive
    val deleteResult: MutableLiveData<List<CardListItem>> get() = historyLive
    val virtualMapLive: MutableLiveData<HashMap<String, Boolean>> get() = activeMapLive
    // The names of the fast-pay carousel (VirtualCardObserver), in VirtualCardAdapter.updateData order.
    val cardStates: MutableLiveData<HashMap<String, Boolean>> get() = activeMapLive
    val cardBalances: MutableLiveData<HashMap<String, PCardInfoDetail>> get() = personalDetailsLive
    val cardTickets: MutableLiveData<HashMap<String, String>> get() = photosLive
    val cardOptions: MutableLiveData<HashMap<Int, CardColor>> get() = issuePricesLive
    val cardOrder: MutableLiveData<List<CardListItem>> get() = historyLive
    val pendingCards: MutableLiveData<List<CardProfile>> get() = profilesLive
    val cardStatusLive: MutableLiveData<HashMap<String, String>> get() = photosLive

    // --- work state --------------------------------------------------------------------------

    /** Set while the screen updates the carousel itself. */
    @JvmField var isUpdating = false

    /** Set while a card check (CardSyncLoader) runs. */
    @JvmField var isExtending = false

    /** True while a status refresh waits for the app to come back to the front. */
    @JvmField var isLoading = false

    /** A card whose status is refreshed on the next pass whatever its age. */
    @JvmField var selectedVid: String? = null

    /** The number of the account's card that the restore sheet shows and restores. */
    @JvmField var restoreCardNumber: String? = null

    @JvmField var isSyncRequested = false
    @JvmField var isTopUpRequested = false
    @JvmField var isPollRequested = false

    /** Follow-up passes of the status check made after the sync session (VirtualCardRefreshJob). */
    @JvmField var pendingAction = 0
    @JvmField var maxAttempts = 2

    /** When the profiles were last loaded, in ms. */
    @JvmField var lastLoadTime = 0L
    @JvmField var lastRequestTime = 0L
    @JvmField var lastSyncMs = 0L

    /** A status younger than this is current. */
    @JvmField var cacheLifetimeMs = TimeUnit.HOURS.toMillis(1)

    /** How often statuses are looked at while some card waits for its data. */
    @JvmField var pollIntervalMs = TimeUnit.SECONDS.toMillis(10)

    /** Profiles and designs the screens set locally; they override the stored ones. */
    @JvmField val pendingRequests = HashMap<Int, CardProfile>()
    @JvmField val completedRequests = HashMap<Int, CardColor>()

    /** The account's cards of the last load from the server (loadCards). */
    @JvmField var cachedCards: List<CardListItem> = emptyList()

    /** The running status refresh (CardStatusRefresher), which a new one cancels and waits for. */
    @JvmField var currentCardSpec: Job? = null

    // --- card data ----------------------------------------------------------------------------

    private fun group(): String =
        SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region)

    /** The user's cards in the user's order (the list the carousel pages through). */
    fun getUserCardsList(): List<String> = worker.getUserCardsList()

    fun hasUserCards(): Boolean = worker.getUserCardsList().isNotEmpty()

    /** Virtual cards are offered when the region issues them or the user already has one. */
    fun isVirtualCardAvailable(): Boolean = FeatureFlags.isCardIssueEnabled() || hasUserCards()

    /** The last server status of the card (200 = active); -1 when none. */
    fun getCardStatus(cardId: String): Int = worker.getCardLastStatus(cardId)

    fun isCardDataPresent(cardId: String): Boolean = worker.cardDataPresent(cardId)

    fun getCardNumber(cardId: String): String = worker.getCardNumber(cardId)

    /** The card's expiry date as the server sent it; null when unknown. */
    fun getCardExpiry(cardId: String): String? = worker.getCardExpdate(cardId)

    fun getExpDate(cardId: String): String? = getCardExpiry(cardId)

    fun getExpDateStatus(cardId: String): VirtualCardExpDateStatus =
        worker.cardExpDateValid(worker.getCardExpdate(cardId))

    /** True when the card's last status is older than the status lifetime. */
    fun isStatusOutdated(cardId: String): Boolean {
        val time = worker.getCardLastStatusTime(cardId)
        return Math.abs(System.currentTimeMillis() - time) >= cacheLifetimeMs
    }

    /** A card whose update is under way (a pending vid), as the carousel's check of the same branch reads it. */
    fun isCardNeedTopup(cardId: String): Boolean = App.hasPendingVid(cardId)

    /** Name and colour of the card with this number; an empty name and colour 0 when none. */
    fun findCardVisualInfo(cardNumber: String?): VirtualCardVisualInfo {
        val cardId = cardItemsLive.value.orEmpty().entries.firstOrNull { it.value.number == cardNumber }?.key
            ?: worker.getUserCardsList().firstOrNull { worker.getCardNumber(it) == cardNumber }
            ?: return VirtualCardVisualInfo("", 0)
        return worker.getCardVisualInfo(cardId)
    }

    private fun profile(profileId: Int): CardProfile? =
        pendingRequests[profileId] ?: extendPricesLive.value?.get(profileId)
            ?: profilesLive.value?.firstOrNull { it.id == profileId }

    /** Price of a new card with this profile, in kopecks; 0 when unknown. */
    fun getProfileIssuePrice(profileId: Int): Int = profile(profileId)?.issuePrice ?: 0

    /** Price of extending a card with this profile, in kopecks; 0 when unknown. */
    fun getExtendPrice(profileId: Int): Int = profile(profileId)?.extendPrice ?: 0

    /** Lifetime of a card with this profile (as the server sends it); 0 when unknown. */
    fun getProfilePeriod(profileId: Int): Int = profile(profileId)?.period ?: 0

    /** The stored profile of the card, or of a profile id. */
    suspend fun getCardProfile(profileId: Int): CardProfile? = worker.getCardProfile(profileId)

    /** True while a card of the user waits for the data of its issue. */
    fun isIssueInProgress(): Boolean =
        worker.getUserCardsList().any { !worker.cardDataPresent(it) }

    /** The background update asked the user to allow background work. */
    fun getShouldShowBackgroundWarning(): Boolean =
        SettingsStore.getBoolean("settings", "virtual-card-background-warning-required", false)

    fun markFirstBannerShown() {
        SettingsStore.putBoolean(group(), "virtual-card-first-banner-shown", true)
    }

    fun isFirstBannerShown(): Boolean =
        SettingsStore.getBoolean(group(), "virtual-card-first-banner-shown", false)

    /** Remembers the card the carousel shows and selects it for card emulation. */
    fun selectCard(cardId: String) {
        SettingsStore.putString(group(), SettingsKeys.VCARD_SELECTED, cardId)
        if (getCardStatus(cardId) == 200) {
            worker.selectCard(cardId)
        }
    }

    /** The id of the user's card with this number (or this id); null when there is none. */
    fun findVidByNumber(number: String?): String? {
        if (number.isNullOrEmpty()) return null
        val ids = worker.getUserCardsList()
        if (ids.contains(number)) return number
        return ids.firstOrNull { worker.getCardNumber(it) == number }
    }

    /** True when the user's card with this number (or id) can pay: status 200 with its data stored. */
    fun isCardActive(number: String?): Boolean {
        val cardId = findVidByNumber(number) ?: return false
        return getCardStatus(cardId) == 200 && isCardDataPresent(cardId)
    }

    /** Saves the name and colour the user gave the card (card sheet) and publishes the cards again. */
    fun onAddVirtualCardRequested(cardVid: String, visualInfo: VirtualCardVisualInfo) {
        worker.updateCardVisualInfo(cardVid, visualInfo)
        refreshCards(true)
    }

    // --- publishing ---------------------------------------------------------------------------

    /** Publishes the user's cards as the card worker holds them. */
    fun refreshCards(force: Boolean = false) {
        val ids = worker.getUserCardsList()
        val visuals = HashMap<String, VirtualCardVisualInfo>()
        val items = HashMap<String, CardListItem>()
        val profileIds = HashMap<String, Int>()
        val active = HashMap<String, Boolean>()
        val waiting = ArrayList<CardListItem>()
        val details = HashMap<String, PCardInfoDetail>()
        val photos = HashMap<String, String>()
        for (id in ids) {
            try {
                // A personalised card's holder details (PCardInfoHelper): a JSON object of values by field label.
                PCardInfoHelper.INSTANCE.getPCardInfoData(id)?.let { data ->
                    val values = JsonParser.parseString(data).asJsonObject.entrySet().associate { it.key to it.value.asString }
                    val names = PCardInfoHelper.INSTANCE.getFieldsNames()
                    details[id] = PCardInfoDetail(values.map { (label, value) -> PCardInfoField(label, names[label], value) })
                    values["photo"]?.let { photos[id] = it }
                }
                visuals[id] = worker.getCardVisualInfo(id)
                val profileId = worker.getCardProfileId(id)
                val item = CardListItem(worker.getCardNumber(id), worker.getCardExpdate(id), profileId)
                items[id] = item
                if (profileId != null) {
                    profileIds[id] = profileId
                }
                val status = worker.getCardLastStatus(id)
                active[id] = status == 200 && worker.cardDataPresent(id)
                if (status != 200 || !worker.cardDataPresent(id)) {
                    waiting.add(item)
                }
            } catch (e: Exception) {
                // a card whose stored data cannot be read is left out
            }
        }
        personalDetailsLive.postValue(details)
        photosLive.postValue(photos)
        // Unchanged cards are not posted again unless asked, so observers redraw only on change;
        // the carousel redraws from the looks (cardMapLive), posted last.
        if (force || userCards.value != ids || cardItemsLive.value != items || statusMapLive.value != profileIds ||
            activeMapLive.value != active || cardMapLive.value != visuals) {
            userCards.postValue(ids)
            cardItemsLive.postValue(items)
            statusMapLive.postValue(profileIds)
            activeMapLive.postValue(active)
            cardMapLive.postValue(visuals)
        }
        transactionsLive.postValue(waiting)
        // Account cards not on this phone stay offered for activation.
        val numbers = items.values.map { it.number }.toSet()
        historyLive.postValue(historyLive.value.orEmpty().filter { it.number !in numbers })
    }

    /** Syncs the profiles when online and publishes them with their designs (LoadCardProfilesCoroutine). */
    suspend fun reloadProfilesLocal() {
        LoadCardProfilesCoroutine(this)
        lastLoadTime = System.currentTimeMillis()
    }

    /** Reloads the profiles after [delayMs] ms. */
    fun reloadProfiles(delayMs: Int) {
        lastRequestTime = System.currentTimeMillis()
        viewModelScope.launch {
            if (delayMs > 0) delay(delayMs.toLong())
            reloadProfilesLocal()
        }
    }

    /** Publishes the stored profile designs (with the profiles they belong to). */
    fun loadColors() {
        viewModelScope.launch { reloadProfilesLocal() }
    }

    /** Publishes the cards and the profiles; [force] syncs the profiles (refreshProfilesCoroutine). */
    fun refreshAll(force: Boolean) {
        refreshCards(force)
        viewModelScope.launch { refreshProfilesCoroutine(this@VirtualCardViewModel, force) }
    }

    /** Reloads everything for the current region (after a region change). */
    fun refresh() {
        historyLive.value = emptyList()
        lastLoadTime = 0L
        refreshAll(true)
    }

    /** Asks for the card's status on the next pass and publishes the cards again. */
    fun refreshCardByNumber(cardId: String?) {
        if (!cardId.isNullOrEmpty()) {
            selectedVid = cardId
        }
        refreshAll(false)
    }

    /**
     * The card pager turned to this card (PageChangeHandler): it becomes the selected card at once,
     * so the screen's check of the selected card sees it, and its status is asked for on the next pass.
     */
    fun refreshCard(cardId: String) {
        selectCard(cardId)
        refreshCardByNumber(cardId)
    }

    /** The home screen asks for fresh card data when it shows again. */
    fun setRefreshRequired(required: Boolean) {
        if (required) {
            lastLoadTime = 0L
            refreshAll(false)
        }
    }

    // --- status sessions ----------------------------------------------------------------------

    /** Takes the state (1-based WorkInfo.State, 6 when no work) of a status work session (SessionIds). */
    fun updateWorkState(state: Int, sessionId: String) {
        viewModelScope.launch { VirtualCardRefreshJob(sessionId, this@VirtualCardViewModel, state) }
    }

    /** The state of a session as the polling sets it. */
    fun setCardState(state: Int, sessionId: String) = updateWorkState(state, sessionId)

    /**
     * Asks for the statuses of the cards that wait or went stale, again and again
     * (VirtualCardRestoreCoroutine restarts CardStatusRefresher).
     */
    fun startCardPolling(force: Boolean) {
        viewModelScope.launch { VirtualCardRestoreCoroutine(this@VirtualCardViewModel, force) }
    }

    fun cancelPolling() {
        currentCardSpec?.cancel()
        currentCardSpec = null
    }

    override fun onCleared() {
        cancelPolling()
        super.onCleared()
    }

    companion object {
        /** Java and the card coroutines call these on a given model. */
        @JvmStatic
        suspend fun pollUntilIdle(model: VirtualCardViewModel) = model.pollUntilIdle()

        @JvmStatic
        fun refreshCards(model: VirtualCardViewModel) = model.refreshCards(false)

        @JvmStatic
        fun shouldShowBackgroundWarning(): Boolean =
            SettingsStore.getBoolean("settings", "virtual-card-background-warning-required", false)
    }
}
