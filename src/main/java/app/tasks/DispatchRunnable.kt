package app.tasks

import androidx.fragment.app.Fragment
import app.ui.HomeFragment
import app.ui.refreshWallet
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * Work a screen posts to the main thread, by [kind] (a merged lambda of the screens that post
 * it): 22 the home screen's card action button (the card in view opens: the card list with that
 * card, or the issue screen for the "new" page); 24 the card list editor, shown: the account's
 * cards are loaded for its restore rows.
 */
class DispatchRunnable(private val target: Fragment, private val kind: Int) : Runnable {
    override fun run() {
        if (!target.isAdded) return
        when (kind) {
            22 -> {
                val fragment = target as HomeFragment
                val activity = fragment.activity as? NewMainActivity ?: return
                val position = fragment.virtualCardScroller.currentItem
                val id = fragment.virtualCardAdapter.itemList.getOrNull(position)
                if (id == null || id == "new") {
                    NewMainActivity.openScreen(11, null, null, activity, false)
                } else {
                    NewMainActivity.openScreen(15, id, null, activity, false)
                }
            }
            24 -> (target as app.ui.VirtualCardsFragment).viewModel.refreshWallet(false)
        }
    }
}
