package app.ui

import android.view.View

/**
 * A click that changes nothing (kind 1: the region name while there is only one region to pick);
 * it keeps the view clickable, with its ripple, where there is no choice to offer.
 */
class DefaultClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        v?.isPressed = false
    }
}
