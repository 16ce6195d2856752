package app.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.cards.CardApi
import app.common.CommonUtils
import app.news.sync.CardSession
import app.news.sync.CardSyncAll
import app.news.sync.DeviceInfoProvider
import app.news.sync.VirtualCardUserCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.card.CardIssueOperation
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import virtualcard.workmanager.SessionIds

/*
 * The server operations of the virtual cards (issue, extend, restore, top-up, status and sync),
 * run for the activities' VirtualCardViewModel through a CardSession. The model itself stays on
 * the classes of the built app; these join it as its screens do.
 *
 * Results reach the screens through the model's live data: a started issue operation through
 * progressLive (the carousel hands it to the issue screens, which open its payment page), errors
 * through errorLive, the account's cards through balanceLive/historyLive and a finished restore
 * through isVisibleLive.
 */

/** A card session over the app's card API and the model's card worker. */
fun VirtualCardViewModel.cardSession(): CardSession {
    val graph = App.graph()
    return CardSession(
        graph.providerOf(CardApi::class.java)!!.get() as CardApi,
        graph.providerOf(DeviceInfoProvider::class.java)!!.get() as DeviceInfoProvider,
        cardServices.virtualCipurseCardWorker
    )
}

/** The id of the user's card with this number (or with this id); null when there is none. */
fun VirtualCardViewModel.getVirtualCardId(number: String?): String? {
    if (number.isNullOrEmpty()) return null
    val ids = getUserCardsList()
    if (ids.contains(number)) return number
    return ids.firstOrNull { getCardNumber(it) == number }
}

/** True when the user has a virtual card with this number on the phone. */
fun VirtualCardViewModel.hasVirtualCard(number: String?): Boolean = getVirtualCardId(number) != null

/** Shows the card [id] in the virtual card carousel of the activity. */
fun VirtualCardViewModel.openVirtualCard(activity: FragmentActivity, id: String) {
    selectCard(id)
    refreshCards(true)
    when (activity) {
        is NewMainActivity -> NewMainActivity.selectNavigationItem(15, id, null, activity, false)
        is FastPayActivity -> activity.showCardSelection(true)
    }
}

/** Reports [e] to the screens (errorLive) the way the other models do. */
private fun VirtualCardViewModel.postError(e: Exception) {
    CommonUtils.postException(e, false, errorLive)
}

/**
 * Loads the cards of the user's account from the server into [VirtualCardViewModel.cachedCards];
 * with [refresh] the status of every card on the phone is asked again as well.
 */
suspend fun VirtualCardViewModel.loadCards(refresh: Boolean) {
    val session = cardSession()
    val cards = withContext(Dispatchers.IO) { session.fetchCardList() }.filterIsInstance<CardListItem>()
    cachedCards = cards
    // The hourly background update follows the card list: scheduled while the user has cards,
    // cancelled when none is left.
    viewModelScope.launch(block = VirtualCardBackgroundSyncCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    if (refresh) {
        for (id in getUserCardsList()) {
            try {
                withContext(Dispatchers.IO) { session.refreshCardStatus(id) }
            } catch (e: Exception) {
                // a card whose status cannot be asked keeps its last one
            }
        }
    }
}

/**
 * Moves the account's cards that are stored on the phone with a good status into the user's set
 * (VirtualCardUserCheck) and publishes the cards again.
 */
suspend fun VirtualCardViewModel.checkCards(force: Boolean) {
    withContext(Dispatchers.IO) { VirtualCardUserCheck(cardSession()).run() }
    refreshCards(force)
}

/** Reloads the account's cards; [force] also refreshes the statuses of the phone's cards. */
fun VirtualCardViewModel.refreshWallet(force: Boolean) {
    isLoading = false
    viewModelScope.launch {
        if (force) refreshVirtualCards() else loadVirtualCards()
    }
}

/** Checks the status of every card of the user in the sync session (VirtualCardStatusWorkManager). */
fun VirtualCardViewModel.syncCardStatuses() {
    val cards = getUserCardsList()
    // the hourly background update is scheduled (or cancelled) with the same card list
    viewModelScope.launch(block = VirtualCardBackgroundSyncCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    if (cards.isEmpty()) return
    viewModelScope.launch {
        VirtualCardStatusCoroutine(cards, SessionIds.syncSessionId())
    }
}

/** Syncs the sectors of the user's cards the server asks to sync (CardSyncAll). */
fun VirtualCardViewModel.syncCards() {
    val cards = getUserCardsList()
    if (cards.isEmpty()) return
    viewModelScope.launch(Dispatchers.IO) {
        try {
            coroutineScope {
                with(CardSyncAll(cards, true, false, cardSession())) { run() }
            }
        } catch (e: Exception) {
        }
        refreshCards(false)
    }
}

/** Brings the launcher shortcuts in line with the user's cards (CardSession.updateShortcuts). */
fun VirtualCardViewModel.updateShortcuts() {
    viewModelScope.launch(Dispatchers.IO) {
        try {
            cardSession().updateShortcuts()
        } catch (e: Exception) {
        }
    }
}

/** Issues again the user's cards that have no card data yet (an interrupted issue). */
fun VirtualCardViewModel.reissueCard() {
    val pending = getUserCardsList().filter { !isCardDataPresent(it) }
    if (pending.isEmpty()) return
    viewModelScope.launch(Dispatchers.IO) {
        val session = cardSession()
        for (id in pending) {
            try {
                session.issueCardIfNeeded(id)
            } catch (e: Exception) {
            }
        }
        refreshCards(true)
    }
}

/** Loads the card profiles offered for a new card (the first-card banner shows them). */
fun VirtualCardViewModel.loadCardMenu() {
    viewModelScope.launch {
        VirtualCardLoader(this@loadCardMenu).load()
        reloadProfilesLocal()
    }
}

/** Orders a new virtual card of [profileId] paid by [paymethodId] in design [colorId] (IssueCardCoroutine). */
fun VirtualCardViewModel.issueVirtualCard(paymethodId: Int, colorId: Int, profileId: Int) {
    selectionLive.value = true
    viewModelScope.launch { IssueCardCoroutine(this@issueVirtualCard, profileId, colorId, paymethodId).invoke(this) }
}

/**
 * Extends the card [cardNumber] with the service and tariff the user chose: the payment page of
 * the extension goes to progressLive as an operation of that card.
 */
fun VirtualCardViewModel.issueCard(cardNumber: String?, serviceId: Int, tariffId: Int) {
    val number = cardNumber ?: return
    viewModelScope.launch {
        try {
            val url = withContext(Dispatchers.IO) { cardSession().requestCardUrl(serviceId, tariffId, number) }
            progressLive.value = CardIssueOperation(getVirtualCardId(number) ?: number, url)
            startCardPolling(true)
        } catch (e: Exception) {
            postError(e)
        }
    }
}

/**
 * Restores on this phone the account's card that the restore sheet shows (restoreCardNumber):
 * the first commit's issueCard; once the card's profile is loaded, isVisibleLive closes the sheet.
 */
fun VirtualCardViewModel.onRestoreCardConfirm() {
    val number = restoreCardNumber ?: return
    viewModelScope.launch { issueCard(this@onRestoreCardConfirm, number, this) }
}

/**
 * Checks the card [card] (its id or number) with the server, as "Check balance" asks: the first
 * commit's CardSyncLoader, whose results open the card's balance.
 */
fun VirtualCardViewModel.topUpCard(activity: FragmentActivity, card: String?) {
    val cardId = getVirtualCardId(card) ?: return
    viewModelScope.launch { CardSyncLoader(this@topUpCard, cardId, activity)(this) }
}
