/*
 * Feeds LiveData values into the card NFC fragment, with caseId fixing the value's expected type
 * and where it goes: the waiting notification, the parent TransportCardFragment, or the shared
 * card info view model.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.news.sync.CardCommands
import ru.cyvezo.transport.activity.TransportCardFragment

class FragmentObserver(
    val fragment: CardNfcFragment,
    val caseId: Int
) : Observer<Any?> {

    override fun onChanged(p1: Any?) {
        val empty = emptyList<CardModel>()
        when (caseId) {
            0 -> if (p1 as Boolean) {
                fragment.waitingOperationNotificationContainer.visibility = View.VISIBLE
            } else {
                fragment.waitingOperationNotificationContainer.visibility = View.GONE
            }
            1 -> fragment.waitingOperationNotificationText.setText(p1 as String?)
            2 -> (fragment.requireParentFragment() as TransportCardFragment).handleError((p1 as ViewModelException).exception)
            // Clearing state first means the new repository, or its absence recorded in
            // hasRepository, lands on a reset view model.
            3 -> with(fragment.sharedCardInfoViewModel) {
                clearState()
                cardRepository = p1 as CardCommands?
                hasRepository = p1 != null
            }
            4 -> fragment.sharedCardInfoViewModel.selectFavoriteCard((p1 as List<CardModel>?) ?: empty)
            5 -> {
                // Cases 5 and 7 ignore null or empty maps, so the page data already held stays in
                // place.
                val page = p1 as HashMap<String?, VCardInfo>?
                if (!page.isNullOrEmpty()) {
                    fragment.sharedCardInfoViewModel.pageMap = page
                }
            }
            6 -> fragment.sharedCardInfoViewModel.hasFavorites = !(p1 as List<CardModel?>?).isNullOrEmpty()
            7 -> {
                val page = p1 as HashMap<String?, VCardInfo>?
                if (!page.isNullOrEmpty()) {
                    // An empty list is passed when cardsLoading holds null, and the parent then
                    // opens the payment dialog with false.
                    fragment.sharedCardInfoViewModel.setCardInfo(
                        page,
                        (fragment.favoriteCardsViewModel.cardsLoading.value as List<CardModel>?) ?: empty
                    )
                    (fragment.requireParentFragment() as TransportCardFragment).openPaymentDialog(false)
                }
            }
            8 -> {
                val code = p1 as Int?
                if (code != null) {
                    fragment.savedCardCode = code
                }
            }
            else -> {
                // Cases 8 and above receive nullable Int codes and drop nulls; case 8 stores the
                // code, and any other caseId applies it as the card state.
                val code = p1 as Int?
                if (code != null) {
                    fragment.setCardState(code)
                }
            }
        }
    }
}
