/*
 * After a 200 ms pause, reloads the virtual card adapter and refreshes the view model. With more
 * than one card it shows the tab layout and scrolls the pager to the saved card index; with one
 * card or none the tabs are hidden.
 */
package app.ui

import android.view.View
import kotlinx.coroutines.delay

suspend fun refreshCardTabs(fragment: VirtualCardFragment) {
    try { delay(200L) } catch (_: Exception) { return }
    try {
        val adapter = fragment.virtualCardAdapter
        adapter.loadData(); adapter.notifyDataSetChanged()
        val viewModel = fragment.getVirtualCardViewModel()
        viewModel.refreshAll(false)
        val tabLayout = fragment.tabLayout
        if (fragment.virtualCardAdapter.getItemCount() > 1) tabLayout.visibility = View.VISIBLE else tabLayout.visibility = View.GONE
        if (fragment.virtualCardAdapter.getItemCount() > 1) fragment.cardScroller.setCurrentItem(VirtualCardFragment.getSavedCardIndex(), true)
        if (fragment.virtualCardAdapter.getItemCount() > 1) fragment.tabLayout.visibility = View.VISIBLE else fragment.tabLayout.visibility = View.GONE
    } catch (_: Exception) {}
}
