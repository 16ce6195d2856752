/*
 * Keeps the pay method list screen in step with its view model through one Observer class, where
 * kind picks the handler that casts and handles each emitted value. The pay method handler
 * restores the selection saved under the "paymethod" key of the current region group's settings,
 * or falls back to the first item and saves it, then refreshes the adapter and the empty-list
 * text. Error and loading values are forwarded to the parent ProfileFragment.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.common2.SettingsStore as AppState
import app.ui.adapters.PaymethodAdapter
import app.ui2.ProfileFragment
import app.ui2.SettingsStore
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

internal class ProfileObserver(
    val fragment: PaymethodListFragment,
    val kind: Int,
) : Observer<Any> {
    override fun onChanged(obj: Any) {
        // Each branch casts without checking, so kind must match the value type of the observed
        // data: 0 for a PaymethodItem list, 1 for ViewModelException, and any other kind for a
        // Boolean.
        when (kind) {
            0 ->
                onPaymethodsChanged(obj as List<PaymethodItem>)
            1 ->
                onErrorChanged(obj as ViewModelException)
            else ->
                onLoadingChanged(obj as Boolean)
        }
    }

    fun onPaymethodsChanged(list: List<PaymethodItem>) {
        val paymethodAdapter: PaymethodAdapter = fragment.adapter
        // An empty default means no pay method was ever saved for this region group, and then the
        // search below is skipped.
        val value = SettingsStore.getString(SettingsKeys.getRegionalSettingsGroupName(AppState.regionGroup), "paymethod", "")!!
        paymethodAdapter.selectedId = value
        paymethodAdapter.items = list
        var selectedFound = false
        // Example: the saved id is "b" and the list ids are [a, c], so nothing matches and "a" is
        // selected and written back; an empty list leaves the saved value as it is.
        if (value.length > 0) {
            for (item in paymethodAdapter.items) {
                if ((item as PaymethodItem).id == paymethodAdapter.selectedId) {
                    selectedFound = true
                }
            }
        }
        // Without a saved pay method from this list, the first one is selected and saved
        if (!selectedFound && paymethodAdapter.items.size > 0) {
            paymethodAdapter.selectedId = (paymethodAdapter.items[0] as PaymethodItem).id!!
            SettingsStore.putString(SettingsKeys.getRegionalSettingsGroupName(AppState.regionGroup), "paymethod", paymethodAdapter.selectedId)
        }
        paymethodAdapter.notifyDataSetChanged()
        if (list.isEmpty()) {
            fragment.noPaymethodText.visibility = View.VISIBLE
        } else {
            fragment.noPaymethodText.visibility = View.GONE
        }
    }

    fun onErrorChanged(viewModelException: ViewModelException) {
        // When onBack is set, handleBack runs before handleError, so both happen in that order.
        if (viewModelException.onBack) {
            (fragment.requireParentFragment() as ProfileFragment).handleBack()
        }
        (fragment.requireParentFragment() as ProfileFragment).handleError(viewModelException.exception)
    }

    fun onLoadingChanged(bool: Boolean) {
        // True starts loading the balance; false loads the card operations.
        if (bool) {
            (fragment.requireParentFragment() as ProfileFragment).loadBalance()
            return
        }
        (fragment.requireParentFragment() as ProfileFragment).loadCardOperations()
    }
}
