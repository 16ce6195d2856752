package app.ui

import androidx.paging.PagingData
import app.news.sync.NewsRepository
import kotlinx.coroutines.flow.Flow
import ru.cyvezo.transport.fragment.NewsListFragmentViewModel

/*
 * Members that the content screens' extracted lambdas name on classes of the built app, under
 * the names those lambdas use.
 */

/** Marks the news item [newsId] read in the local cache (the unread badge counts the others). */
suspend fun NewsRepository.markAsRead(newsId: Int) {
    newsDao.setReadForNews(newsId, true)
}

/** The paged news list, as the list's collector names it. */
@Suppress("UNCHECKED_CAST")
val NewsListFragmentViewModel.newsPagingData: Flow<PagingData<Any>>
    get() = newsPages as Flow<PagingData<Any>>

/** Where a failed feedback send is posted: the form's request error. */
val ru.cyvezo.transport.fragment.FeedbackFragmentViewModel.eventsId: androidx.lifecycle.MutableLiveData<*>
    get() = subject

/** The virtual cards on this phone by id (number, expiry, profile). */
val ru.cyvezo.transport.fragment.VirtualCardViewModel.virtualCards
    get() = cardItemsLive

/** The name and colour the user gave each card of the set. */
val ru.cyvezo.transport.fragment.VirtualCardViewModel.visualInfo
    get() = cardMapLive

/** The account's cards that are not on this phone. */
val ru.cyvezo.transport.fragment.VirtualCardViewModel.sentCards
    get() = historyLive

/** The saved favourite cards. */
val ru.cyvezo.transport.fragment.FavoriteCardsViewModel.favoriteCards: androidx.lifecycle.MutableLiveData<*>
    get() = cards

/* The home screen's names for the virtual card model's data. */

/** Publishes the stored cards again; [mode] 0 only when something changed, else always. */
fun ru.cyvezo.transport.fragment.VirtualCardViewModel.loadCards(mode: Int) = refreshCards(mode != 0)

val ru.cyvezo.transport.fragment.VirtualCardViewModel.selectedCard
    get() = selectionLive
val ru.cyvezo.transport.fragment.VirtualCardViewModel.updatedCard
    get() = cardMapLive
val ru.cyvezo.transport.fragment.VirtualCardViewModel.removedCard
    get() = transactionsLive
val ru.cyvezo.transport.fragment.VirtualCardViewModel.cardBalance
    get() = balanceLive
val ru.cyvezo.transport.fragment.VirtualCardViewModel.cardStates
    get() = activeMapLive
val ru.cyvezo.transport.fragment.VirtualCardViewModel.cardError
    get() = errorLive

/** The home screen's operation message and its loading state. */
val ru.cyvezo.transport.fragment.HomeFragmentViewModel.operationMessages: androidx.lifecycle.MutableLiveData<*>
    get() = query
val ru.cyvezo.transport.fragment.HomeFragmentViewModel.operationResult: androidx.lifecycle.MutableLiveData<*>
    get() = loading

/** Banners, observed by the home screen to redraw its carousel. */
val ru.cyvezo.transport.fragment.BannersViewModel.bannersUpdated
    get() = banners

/** A tap on a pinned news item. */
@Suppress("UNCHECKED_CAST")
var app.ui.adapters.PinnedNewsAdapter.onNewsClick: ((Any?) -> Unit)?
    get() = itemClickListener as ((Any?) -> Unit)?
    set(value) {
        itemClickListener = value
    }

/** The pinned-news strip scrolls round (looping) or stops at its ends. */
var ru.cyvezo.transport.utils.LooperLayoutManager.looperEnabled: Boolean
    get() = looping
    set(value) {
        looping = value
    }

/** The region's support contacts (InfoController keeps them for the whole app). */
@Suppress("UnusedReceiverParameter")
fun app.news.sync.InfoController.getContactItem(): ru.cyvezo.transport.api.models.info.ContactItem? =
    app.news.sync.InfoController.getContactItem()

/** The support screen offers the feedback form when the region has it. */
@Suppress("UnusedReceiverParameter")
fun ru.cyvezo.transport.fragment.SupportFragmentViewModel.isFeedbackEnabled(): Boolean =
    app.common2.FeatureFlags.isFeedbackEnabled()

/** An error that sends the screen back (ViewModelException.onBack). */
val app.card.error.ViewModelException.goBack: Boolean
    get() = onBack

/** The error itself. */
val app.card.error.ViewModelException.error: Exception
    get() = exception

/**
 * Profile removal (FragmentClickListener mode 1): the account's card data is reset on the server,
 * then cleared on the device (settingsReset with its scope).
 */
suspend fun kotlinx.coroutines.CoroutineScope.SettingsResetCoroutine(model: ru.cyvezo.transport.fragment.SettingsFragmentViewModel) =
    this.settingsReset(model)

/** The card screen's "card read" state, as the card step listener names it. */
val CardNfcFragment.readState: Int
    get() = STATE_READ

/* The operations list's views and hosts, as its load-state lambda (PagingStateHandler) names them. */

val OperationsListFragment.swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    get() = swipeRefresh

val OperationsListFragment.emptyListText: android.widget.TextView
    get() = noOperationsText

/** The card screen's loading state outside the main activity. */
fun ru.cyvezo.transport.activity.FastPayActivity.setRefreshing(loading: Boolean) = setLoading(loading)

/**
 * An operation tapped in the card's history inside the main activity: it opens over the card
 * screen as the activity opens operations.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun handleOperationInCard(
    cardFragment: app.ui2.TransportCardFragment,
    operationId: Int,
    operation: ru.cyvezo.transport.api.models.operation.OperationItem,
) {
    (cardFragment.activity as? ru.cyvezo.transport.activity.NewMainActivity)?.openOperation(operation, null)
}

/**
 * The completion sheet's tap on "Order No. N": the balance pager turns to the sector whose card
 * check carried that operation; an order that no shown sector carries leaves the page as it is.
 */
fun CardBalanceFragment.applySector(operationNumber: Int?) {
    if (operationNumber == null) return
    val index = sectors.indexOfFirst { it.operationId == operationNumber }
    if (index >= 0) {
        balancePager.setCurrentItem(index, true)
    }
}

/**
 * An operation on the card finished in the fast-pay screen: the card is read again (status and
 * balance), and with [showCard] the card screen is shown as well.
 */
fun ru.cyvezo.transport.activity.FastPayActivity.refreshCard(showCard: Boolean) = refreshMode(showCard)

/*
 * The card tab's child screens under the names the extracted Java lambdas read (LoadViewShowCoroutine,
 * ReleaseResourcesJob): the seven order steps after the card was read, over which the blue load
 * view is laid, and the first card screen, whose toolbar carries the news icon.
 */
val app.ui2.TransportCardFragment.firstChildFragment: androidx.fragment.app.Fragment? get() = rateFragment
val app.ui2.TransportCardFragment.secondChildFragment: androidx.fragment.app.Fragment? get() = operationFragment
val app.ui2.TransportCardFragment.thirdChildFragment: androidx.fragment.app.Fragment? get() = paymentFragment
val app.ui2.TransportCardFragment.fourthChildFragment: androidx.fragment.app.Fragment? get() = topupFragment
val app.ui2.TransportCardFragment.fifthChildFragment: androidx.fragment.app.Fragment? get() = webFragment
val app.ui2.TransportCardFragment.sixthChildFragment: androidx.fragment.app.Fragment? get() = confirmFragment
val app.ui2.TransportCardFragment.seventhChildFragment: androidx.fragment.app.Fragment? get() = pinFragment
val app.ui2.TransportCardFragment.newsFragment: NewsMenuFragment? get() = nfcFragment
