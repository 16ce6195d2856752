package app.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.common2.FeatureFlags
import app.ui2.TransportCardFragment
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem
import ru.cyvezo.transport.api.models.operation.OperationItem
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel

/*
 * The listeners of the card balance step (CardBalanceFragment), one class per listener kind the
 * fragment builds with a kind number.
 */

/** Menu and favourite flag taps: 0 history, 1 trips, 2 add to the favourites, 3 edit the favourite. */
class CardBalanceClickListener(private val fragment: CardBalanceFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> if (App.isFastPayMode) {
                (fragment.activity as FastPayActivity).showOperations(false)
            } else {
                (fragment.requireParentFragment() as TransportCardFragment).showOperations(false)
            }
            1 -> if (App.isFastPayMode) {
                (fragment.activity as FastPayActivity).showTrips(false)
            } else {
                (fragment.requireParentFragment() as TransportCardFragment).showTrips(false)
            }
            2 -> fragment.favoriteCardController.show(fragment.sharedCardInfoViewModel.cardNumber, null, null, false)
            else -> {
                val model = fragment.sharedCardInfoViewModel
                fragment.favoriteCardController.show(model.cardNumber, model.displayName, model.cardColor, true)
            }
        }
    }
}

/**
 * The data the balance step follows: 0 the trips (trips menu item), 1 whether there is a history
 * (history menu item), 2 the fetched operation of a sector (its result sheet), 3 and 4 a favourite
 * saved or removed, 5 the favourite cards (the card header).
 */
class CardBalanceObserver(private val fragment: CardBalanceFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> fragment.tripsMenuItem?.isVisible = !(value as List<*>?).isNullOrEmpty()
            1 -> fragment.historyMenuItem?.isVisible = value == true
            2 -> {
                // Only a fetched operation opens the sheet; a failed fetch (a Throwable) shows nothing.
                val item = value as? OperationItem ?: return
                fragment.showCompleteOperationDialog(item.sector, item.status, item.id, null, null, null)
            }
            3, 4 -> fragment.updateCardView()
            else -> {
                fragment.sharedCardInfoViewModel.selectFavoriteCard(value as List<*>? ?: emptyList<Any>())
                fragment.updateCardView()
            }
        }
    }
}

/**
 * The buttons of a sector's balance page, given the sector: 0 top up (the sector's top-up
 * operation is chosen; a fixed sum is taken as the price), 1 the other operations (the change of
 * tariff step chooses one).
 */
class CardBalanceCallback(private val fragment: CardBalanceFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val sector = value as Int
        val model = fragment.sharedCardInfoViewModel
        model.selectedCard = sector
        model.selectedIndex = sector
        if (kind == 0) {
            val options = model.checkResults[sector]?.options
            val topUp = options?.availableOperations?.firstOrNull { it.type == 0 }
            model.operation = topUp
            model.selectedAmount = if (topUp != null && topUp.min == topUp.max) topUp.min else null
        } else {
            model.operation = null
            model.selectedAmount = null
        }
        fragment.onSectorSelected(sector)
    }
}

/** Work posted once the views are laid out: 0 sizes the sector marker to one icon, 1 shows the page. */
class CardBalanceRunnable(private val fragment: CardBalanceFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            val count = fragment.sectors.size
            if (count > 0) {
                val params = fragment.sectorScroller.layoutParams
                params.width = fragment.sectorScrollerBackground.width / count
                fragment.sectorScroller.layoutParams = params
            }
        } else {
            fragment.balancePager.setCurrentItem(fragment.currentPage, false)
        }
    }
}

/**
 * Opens the favourite card sheet (AddCardDialogFragment) over the balance step, to add the card
 * shown or to edit its name and colour; the saved card goes to the favourites.
 */
class FavoriteCardController(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val favoriteCardsViewModel: FavoriteCardsViewModel,
    private val context: Context
) {
    fun show(number: String, name: String?, color: Int?, edit: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val cards = favoriteCardsViewModel.favoriteCards.value as List<FavoriteCardItem>? ?: emptyList()
        @Suppress("UNCHECKED_CAST")
        val lengths = FeatureFlags.getCardNumbers() as List<Int>
        val sheet = AddCardDialogFragment(cards, lengths, number, name, color, edit, 0)
        sheet.cardListener = { item -> favoriteCardsViewModel.saveCard(item) }
        sheet.show(fragmentManager, "FavoriteCardDialogFragment")
    }
}
