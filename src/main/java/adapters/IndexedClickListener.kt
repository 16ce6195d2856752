package adapters

import android.view.View
import app.ui.CardBalanceFragment

/**
 * A tap on the item at [index] of a strip: kind 4 is a sector icon of the card balance step, which
 * turns its pager to that sector's page.
 */
class IndexedClickListener(private val index: Int, private val kind: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 4) {
            (owner as CardBalanceFragment).balancePager.setCurrentItem(index, true)
        }
    }
}
