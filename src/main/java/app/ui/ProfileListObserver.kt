/*
 * Feeds the favorite-cards screen from three LiveData sources, chosen by kind. A card list
 * replaces the adapter's rows and shows or hides the empty-list text. An error may first empty the
 * list and navigate back. A boolean decides which data the parent ProfileFragment loads next.
 */
package app.ui

import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem as CardView
import android.view.View
import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.ui2.ProfileFragment

class ProfileListObserver(private val fragment: FavoriteCardsFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {

        when(kind) {
            0 -> {
                // The whole list is replaced, so notifyDataSetChanged() redraws every row.
                val cards: List<CardView> = t as List<CardView>
                fragment.adapter.cards = cards
                fragment.adapter.notifyDataSetChanged()
                if (cards.isEmpty()) fragment.emptyListText.visibility = View.VISIBLE
                else fragment.emptyListText.visibility = View.GONE
            }
            1 -> {
                // A null error does nothing.
                val exception = t as ViewModelException?
                if (exception != null) {
                    // An onBack error empties the list and shows the empty text before
                    // handleBack(). handleError() runs whether or not onBack is set.
                    if (exception.onBack) {
                        fragment.adapter.cards = emptyList<Any?>()
                        fragment.adapter.notifyDataSetChanged()
                        fragment.emptyListText.visibility = View.VISIBLE
                        (fragment.requireParentFragment() as ProfileFragment).handleBack()
                    }
                    (fragment.requireParentFragment() as ProfileFragment).handleError(exception.exception)
                }
            }
            else -> {
                // True makes the parent load the balance, and false makes it load the card
                // operations.
                val hasAttachedCards: Boolean = t as Boolean
                if (hasAttachedCards)
                    (fragment.requireParentFragment() as ProfileFragment).loadBalance()
                else
                    (fragment.requireParentFragment() as ProfileFragment).loadCardOperations()
            }
        }
    }
}
