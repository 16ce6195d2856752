/*
 * Handles a tap on one of two payment choices by storing which one was picked, then redrawing the
 * card.
 */
package app.ui

import android.view.View
import app.ui2.TransportCardFragment
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity

class ToggleClickListener(private val fragment: SelectPaymentFragment, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Mode 0 clears isSelected, and every other mode sets it; after that both branches do the
        // same thing.
        if(mode == 0) {
            fragment.sharedViewModel.isSelected=false
            // When online the host must be a FastPayActivity, and when offline the parent must be
            // a TransportCardFragment, or the cast throws.
            if (App.isOnline) (fragment.activity as FastPayActivity).refreshVirtualCard() else (fragment.requireParentFragment() as TransportCardFragment).showCardScreen()
        } else {
            fragment.sharedViewModel.isSelected=true
            if (App.isOnline) (fragment.activity as FastPayActivity).refreshVirtualCard() else (fragment.requireParentFragment() as TransportCardFragment).showCardScreen()
        }
    }
}
