/*
 * Feeds a DeviceListFragment from its LiveData streams, chosen by the listener code. Code 0 fills
 * the adapter with app items, and code 1 forwards an error to the parent ProfileFragment. Any
 * other code carries a Boolean that picks which data the parent loads.
 */
package app.ui

import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.common2.SettingsStore
import app.ui2.ProfileFragment

class ProfileLiveDataObserver(private val de: DeviceListFragment, private val listener: Int) : Observer<Any?> {

    // listener tells which LiveData of the fragment this observer is attached to
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(data: Any?) {
        when (listener) {
            0 -> {
                val list = data as List<ru.cyvezo.transport.api.models.app.AppItem>
                val localAdapter = de.adapter

                localAdapter.items = list
                // The selection is read from the stored lastIndex on every update.
                // notifyDataSetChanged then redraws all rows, because no diff is computed.
                localAdapter.selectedId = SettingsStore.lastIndex
                localAdapter.notifyDataSetChanged()
            }
            1 -> {
                val result = data as ViewModelException
                if (result.onBack) {
                    (de.requireParentFragment() as ProfileFragment).handleBack()
                }
                (de.requireParentFragment() as ProfileFragment).handleError(result.exception)
            }
            else -> {
                if (data as Boolean) {
                    (de.requireParentFragment() as ProfileFragment).loadBalance()
                } else {
                    (de.requireParentFragment() as ProfileFragment).loadCardOperations()
                }
            }
        }
    }
}
