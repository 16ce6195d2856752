/*
 * Each invoke returns one of three things, chosen by type: the hosting activity's ViewModelStore,
 * the activity's default ViewModel factory, or the fragment itself.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class FragmentViewModelSource(
    val fragment: Fragment,
    val type: Int,
) : Lambda<Any>(0), Function0<Any> {
    fun getDefaultViewModelFactory(): ViewModelProvider.Factory {
        return when (type) {
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

    fun getViewModelStore(): ViewModelStore {
        return when (type) {
            else -> fragment.requireActivity().viewModelStore
        }
    }

    override fun invoke(): Any {
        return when (type) {
            // For example, type 7 yields the store, 8 the factory and 16 the fragment, while any
            // unlisted code falls back to the factory.
            0, 2, 4, 6, 7, 9, 12, 14, 17, 20, 23, 28 -> getViewModelStore()
            1, 3, 5, 8, 10, 11, 13, 15, 18, 21, 24 -> getDefaultViewModelFactory()
            16, 19, 22, 25, 26, 27 -> fragment
            else -> getDefaultViewModelFactory()
        }
    }
}
