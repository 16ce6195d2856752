package app.binding

import androidx.lifecycle.Observer
import app.ui.PurchaseFragment

/**
 * An observer bound to a screen and a value of it, selected by kind: 6 is the purchase step's
 * loading state (the pay button is off while the payment methods load); [ref] is the payment
 * method id saved for the region, kept for the methods that arrive afterwards.
 */
class BoundObserver(private val kind: Int, private val owner: Any, private val ref: Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 6) {
            (owner as PurchaseFragment).payText.isEnabled = value != true
        }
    }
}
