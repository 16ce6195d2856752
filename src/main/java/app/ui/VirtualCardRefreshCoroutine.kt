package app.ui

import android.view.View
import kotlinx.coroutines.delay

/**
 * Reloads the virtual card adapter after a short delay and updates the tab indicator and the pager.
 */
suspend fun VirtualCardFragment2.refreshVirtualCardTabs() {
    try {
        // Waits 200 ms first; any exception from the delay or the reload, including coroutine
        // cancellation, is swallowed here.
        delay(200)
        try {
            virtualCardAdapter.loadData()
            virtualCardAdapter.notifyDataSetChanged()
            virtualCardViewModel.refreshAll(false)
            tabLayout.visibility = if (virtualCardAdapter.itemCount > 1) View.VISIBLE else View.GONE
            // Tabs and the pager jump apply only with more than one card; with zero or one card
            // the tabs are hidden.
            if (virtualCardAdapter.itemCount > 1) {
                cardScroller.setCurrentItem(VirtualCardFragment2.findSelectedCardIndex(), true)
            }
            tabLayout.visibility =
                if (virtualCardAdapter.itemCount > 1) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            // Ignore
        }
    } catch (e: Exception) {
        // Ignore
    }
}
