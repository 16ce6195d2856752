/*
 * Adjusts a CardBalanceFragment's layout from its views' measured sizes, chosen by mode: 0 sets
 * sectorScroller's width to the measured width of the first icon in sectorIconsStack, and any
 * other mode stretches balancePager down to bottomGround.
 */
package app.ui

import androidx.constraintlayout.widget.ConstraintLayout
import ru.cyvezo.transport.R

class LayoutAdjustTask(private val owner: CardBalanceFragment, private val mode: Int) : Runnable {
    override fun run() {
        when (mode)
        {
            0 -> {
                val params = owner.sectorScroller.layoutParams
                params.width = owner.sectorIconsStack.getChildAt(0).measuredWidth
                owner.sectorScroller.requestLayout()
            }
            else -> try {
                // Only when the pager ends above bottomGround: height 0 with bottomToBottom lets
                // the constraint decide its height; any exception is dropped.
                if (owner.balancePager.bottom < owner.bottomGround.bottom) {
                    val params = owner.balancePager.getLayoutParams() as ConstraintLayout.LayoutParams
                    params.bottomToBottom = R.id.bottomGround
                    params.height = 0
                    owner.balancePager.setLayoutParams(params)
                }
            } catch (ex: Exception) {
            }
        }
    }
}
