/*
 * Returns, by index, what an activity-scoped view model lookup needs: the activity's default
 * factory, the fragment itself, or the activity's ViewModelStore. Any index not listed returns the
 * factory.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class OwnerViewModelLambda(
    val fragment: Fragment,
    val index: Int,
) : Function0<Any> {
    override fun invoke() = when (index) {
        1, 4, 6, 8, 9, 11, 13, 16, 19, 24, 27 -> getViewModelFactory()
        14, 17, 20, 21, 22, 25 -> fragment
        0, 2, 3, 5, 7, 10, 12, 15, 18, 23, 26, 28 -> getViewModelStore()
        else -> getViewModelFactory()
    }

    /**
     * Both branches return the same activity factory, so the index does not change the result.
     */
    fun getViewModelFactory(): ViewModelProvider.Factory = when (index) {
        1, 4, 6, 8, 9, 11, 13, 16, 19, 24, 27 -> fragment.requireActivity().defaultViewModelProviderFactory
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }

    fun getViewModelStore(): ViewModelStore = when (index) {
        // As with the factory, every index gives the hosting activity's store.
        0, 2, 3, 5, 7, 10, 12, 15, 18, 23, 26 -> fragment.requireActivity().viewModelStore
        else -> fragment.requireActivity().viewModelStore
    }
}
