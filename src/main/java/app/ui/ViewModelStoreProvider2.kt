/*
 * Function object that returns, by kind, the owning fragment, the activity's ViewModelStore, or
 * the activity's default ViewModelProvider.Factory, so view models can be scoped to the hosting
 * activity.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider2(private val owner: Fragment, private val kind: Int) : () -> Any {
    fun activityViewModelFactory(): ViewModelProvider.Factory = owner.requireActivity().defaultViewModelProviderFactory
    fun activityViewModelStore(): ViewModelStore = owner.requireActivity().viewModelStore

    /**
     * The result is Any, so callers must cast it to match the kind. Kinds 14 and 27 give the
     * fragment; even 0–12, odd 15–25 and 28 give the store; every other kind gives the factory.
     */
    override fun invoke(): Any = when (kind) {
        14 -> owner
        0, 2, 4, 6, 8, 10, 12 -> activityViewModelStore()
        15, 17, 19, 21, 23, 25 -> activityViewModelStore()
        27 -> owner
        28 -> activityViewModelStore()
        else -> activityViewModelFactory()
    }
}
