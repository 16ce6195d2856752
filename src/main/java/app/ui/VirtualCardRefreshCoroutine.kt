package app.ui

import android.util.Log
import android.view.View
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Reloads the virtual card adapter after a short delay and updates the tab indicator and the pager.
 */
suspend fun VirtualCardFragment2.refreshVirtualCardTabs() {
    try {
        // Waits 200 ms first; an exception from the delay or the reload is logged here, while
        // coroutine cancellation is passed on to the caller.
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
            if (e is CancellationException) throw e
            Log.w("VirtualCardFragment2", "Virtual card refresh failed", e)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Log.w("VirtualCardFragment2", "Virtual card refresh failed", e)
    }
}
