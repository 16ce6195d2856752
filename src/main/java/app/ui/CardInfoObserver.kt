/*
 * Routes several LiveData payloads for the card-attachment fragment through one Observer. The
 * constructor's kind picks how each untyped value is cast and where it goes. Most values are
 * written into the fragment's sharedCardInfoViewModel. Errors and a ready card-info map reach the
 * parent TransportCardFragment, and integer states land on the fragment itself.
 */
package app.ui

import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.news.sync.CardCommands
import app.ui2.TransportCardFragment
import java.util.HashMap
import app.ui.NfcCardFragment as AttachCardFragment

/**
 * Create one instance per observed source. Kinds 0 to 5 have their own branches, and any other
 * kind is treated as a phone state.
 */
class CardInfoObserver(private val owner: AttachCardFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(kind) {
            0 -> {
                val cardRepository: CardCommands? = t as CardCommands?
                owner.sharedCardInfoViewModel.clearState()
                // clearState() runs before the new repository is stored, so every repository
                // change starts from a cleared state.
                owner.sharedCardInfoViewModel.cardRepository = cardRepository
                owner.sharedCardInfoViewModel.cardRepositoryReady = cardRepository != null
            }
            1 -> {
                val exception = t as ViewModelException?
                (owner.requireParentFragment() as TransportCardFragment).handleError(exception!!.exception)
            }
            2 -> {
                val cardInfoMap = t as HashMap<Any?, Any?>?
                if (cardInfoMap != null && cardInfoMap.isNotEmpty())
                    // A null or empty map is ignored, so the previously stored cardInfoMap stays.
                    owner.sharedCardInfoViewModel.cardInfoMap = cardInfoMap
            }
            3 -> {
                // A null list counts as empty, so hasFavoriteCards becomes false.
                val hasAttachedCards: Boolean = (t as List<*>? ?: emptyList<Any>()).isNotEmpty()
                owner.sharedCardInfoViewModel.hasFavoriteCards = hasAttachedCards
            }
            4 -> {
                val cardInfoMap: HashMap<Any?, Any?>? = t as HashMap<Any?, Any?>?
                if (cardInfoMap != null && cardInfoMap.isNotEmpty()) {
                    // Auto-sync is switched off before the card info is set and the payment dialog
                    // opens. The favorite cards are read as they are at this moment, with null
                    // becoming an empty list.
                    owner.favoriteCardsViewModel.setAutoSync(false)
                    owner.sharedCardInfoViewModel.setCardInfo(cardInfoMap, owner.favoriteCardsViewModel.favoriteCards.value as List<Any?>? ?: emptyList<Any?>())
                    (owner.requireParentFragment() as TransportCardFragment).openPaymentDialog(false)
                }
            }
            5 -> {
                if (t != null)
                    // A null value is skipped and lastState keeps its previous value.
                    owner.lastState = t as Int
            }
            else -> {
                if (t != null) {
                    owner.setPhoneState(t as Int)
                }
            }
        }
    }
}
