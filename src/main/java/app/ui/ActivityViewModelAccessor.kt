/*
 * Returns one of two objects from the fragment's host activity, picked by kind: its ViewModelStore
 * for kinds 0, 2 and 4, and its default ViewModelProvider.Factory for every other kind. It works
 * as a no-argument function. Both paths call requireActivity, so invoking it before the fragment
 * is attached to an activity throws IllegalStateException.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class ActivityViewModelAccessor(val fragment: Fragment, val kind: Int) : Function0<Any> {
    /**
     * Example: kind 4 yields the store, while kind 7 or -1 falls to the else branch and yields the
     * factory.
     */
    override operator fun invoke(): Any = when (kind) {
        0 -> this.getViewModelStore2()
        1 -> this.getDefaultViewModelFactory()
        2 -> this.getViewModelStore2()
        3 -> this.getDefaultViewModelFactory()
        4 -> this.getViewModelStore2()
        else -> this.getDefaultViewModelFactory()
    }

    /**
     * Each branch reads the same property, so the result does not depend on kind.
     */
    fun getDefaultViewModelFactory(): ViewModelProvider.Factory {
        return when (kind) {
            1 -> fragment.requireActivity().defaultViewModelProviderFactory
            3 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

    /**
     * As in the factory getter, every branch returns the same activity store.
     */
    fun getViewModelStore2(): ViewModelStore {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            2 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().viewModelStore
        }
    }
}
