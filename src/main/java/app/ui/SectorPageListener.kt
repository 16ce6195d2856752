/*
 * Keeps a sector indicator and the sector icons in step with a ViewPager2, and loads a sector's
 * operations the first time its page is shown. Selecting a page updates the fragment's selected
 * index and dims the other icons. Then, once per sector id kept in shownSectors, it starts
 * loadSectorOperations in the view model's scope. Any exception along the way ends the call
 * quietly.
 */
package app.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback as PageChangeListener
import kotlinx.coroutines.launch
import ru.cyvezo.transport.api.models.card.SectorOperationInfo
import ru.cyvezo.transport.fragment.CardBalanceFragmentViewModel

class SectorPageListener(
    val fragment: CardBalanceFragment
) : PageChangeListener() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val scroller = fragment.sectorScroller
        val lp = scroller.layoutParams as ConstraintLayout.LayoutParams
        // The indicator's left margin follows the swipe: width 100, page 1 and offset 0.5 give a
        // margin of 150.
        lp.leftMargin = (scroller.measuredWidth * position + scroller.measuredWidth * positionOffset).toInt()
        scroller.requestLayout()
    }

    override fun onPageSelected(position: Int) {
        val f = fragment
        try {
            f.selectedIndex = position
        } catch (e: Exception) {
            return
        }

        val sectorResults = f.sectorResults
        try {
            val sectorIcons = f.sectorIconsStack
            var i = 0
            for (item in sectorResults) {
                // The selected icon is fully opaque and the rest are at half; one icon is expected
                // for each sector result.
                sectorIcons.getChildAt(i).alpha = if (i == position) 1f else 0.5f
                i++
            }
            val sectorId = sectorResults[position].state.sector
            // With no sector info for the selected sector, nothing is loaded and the sector is not
            // marked as shown, so a later selection tries again.
            if (f.sharedCardInfoViewModel.sectorInfos[sectorId] == null) return
        } catch (e: Exception) {
            return
        }

        val shownSectors = f.shownSectors
        try {
            val sectorId = sectorResults[position].state.sector
            if (!shownSectors.contains(sectorId)) {
                shownSectors.add(sectorId)
                val balanceViewModel = f.cardBalanceViewModel as CardBalanceFragmentViewModel
                val cardNumber = f.sharedCardInfoViewModel.cardNumber
                val sectorId2 = sectorResults[position].state.sector
                val sectorInfo = f.sharedCardInfoViewModel.sectorInfos[sectorId2] as SectorOperationInfo
                balanceViewModel.viewModelScope.launch {
                    balanceViewModel.loadSectorOperations(sectorInfo, cardNumber, sectorId2)
                }
            }
        } catch (e: Exception) {
            return
        }
    }
}
