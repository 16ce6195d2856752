/*
 * Applies several CardBalanceFragment live values through a single Observer class, with kind
 * fixing the payload type it casts to and what it does with it. It toggles menu items, schedules
 * two delayed sector runnables, routes errors and refreshes to the activity or parent fragment
 * that App.isOnline selects, and applies a favourite-card selection. Kinds above 4 all take the
 * favourite-card branch.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.ui2.TransportCardFragment
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel

class ResultObserver(val owner: CardBalanceFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val list = o as List<*>?
                val i = CardBalanceFragment.DEFAULT_POSITION
                // A null or empty list hides the trips item; a true value of the safe call is
                // skipped when the menu item is still null.
                owner.tripsMenuItem?.isVisible = !(list == null || list.isEmpty())
            }
            1 -> {
                val b = o as Boolean?
                val i = CardBalanceFragment.DEFAULT_POSITION
                // A null value throws here, because the Boolean is force-unwrapped.
                owner.historyMenuItem?.isVisible = b!!
            }
            2 -> {
                val integer = o as Int?
                val i = CardBalanceFragment.DEFAULT_POSITION
                if (integer != null) {
                    // Two SectorOperationRunnable instances, with their arguments in swapped
                    // order, run on the main thread at 200 ms and at 15 000 ms.
                    Handler(Looper.getMainLooper()).postDelayed(SectorOperationRunnable(owner, integer), 200L)
                    Handler(Looper.getMainLooper()).postDelayed(SectorOperationRunnable(integer, owner), 15000L)
                }
            }
            3 -> {
                val error = o as ViewModelException?
                val i = CardBalanceFragment.DEFAULT_POSITION
                if (error != null) {
                    // When App.isOnline is true, the fragment must sit in a FastPayActivity;
                    // otherwise it must sit in a NewMainActivity, or the cast throws.
                    if (App.isOnline) {
                        (owner.activity as FastPayActivity).handleError(error.exception)
                    } else {
                        (owner.activity as NewMainActivity).handleError(error.exception)
                    }
                }
            }
            4 -> {
                // A non-null cast, so a null value throws instead of falling to refreshParent.
                val b = o as Boolean
                val i = CardBalanceFragment.DEFAULT_POSITION
                if (b) {
                    if (App.isOnline) {
                        (owner.activity as FastPayActivity).refreshCard(false)
                    } else {
                        (owner.requireParentFragment() as TransportCardFragment).refreshCard()
                    }
                } else {
                    owner.refreshParent()
                }
            }
            else -> {
                // Cast without null handling; updateCardHeader runs only after selectFavoriteCard
                // has received the list.
                val list = o as List<*>
                val i = CardBalanceFragment.DEFAULT_POSITION
                val model: SharedCardInfoViewModel = owner.sharedCardInfoViewModel
                model.selectFavoriteCard(list)
                owner.updateCardHeader()
            }
        }
    }
}
