package app.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.ui2.ShowPaySuspend
import app.ui2.TransportCardFragment
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem

/**
 * The data the purchase step (PurchaseFragment) follows: 0 the payment methods offered (the first
 * is shown), 1 the payment method chosen, 2 the price in kopecks, 3 the operation was created (the
 * bank page follows).
 */
class PurchaseObserver(private val fragment: PurchaseFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val items = value as List<*>? ?: return
                fragment.selectedItems.clear()
                fragment.selectedItems.addAll(items.filterIsInstance<PaymethodItem>())
                fragment.showPaymethod(items.firstOrNull() as PaymethodItem?, 0)
            }
            1 -> {
                val item = value as PaymethodItem? ?: return
                fragment.showPaymethod(item, fragment.selectedItems.indexOf(item))
            }
            2 -> {
                val price = value as Int? ?: return
                fragment.priceText.text = fragment.priceFormat.format(price / 100f) + " ₽"
            }
            else -> if (value == true) {
                fragment.pendingRefresh = false
                if (App.isFastPayMode) {
                    val activity = fragment.activity as FastPayActivity
                    activity.lifecycleScope.launch { ShowPaySuspend(activity, null).invoke(this, null) }
                } else {
                    (fragment.requireParentFragment() as TransportCardFragment).showPayWeb()
                }
            }
        }
    }
}
