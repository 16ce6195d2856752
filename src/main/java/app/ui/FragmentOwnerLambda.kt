/*
 * Returns the fragment, its activity's ViewModelStore or that activity's default
 * ViewModelProvider.Factory, with the choice made by an index fixed at construction.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

// Supplies the fragment itself, the activity's ViewModelStore or the activity's default factory, by index
class FragmentOwnerLambda(private val fragment: Fragment, private val index: Int) : () -> Any {
    override fun invoke(): Any {
        // Any index in neither list, such as 2 or 4, gets the factory.
        return when (index) {
            0, 5, 12, 25 -> return fragment
            1, 3, 6, 8, 10, 13, 15, 17, 19, 21, 23, 26, 28 -> viewModelStore5

            else -> return activityViewModelsFactory
        }
    }
    /**
     * Both getters are read again on every call, and requireActivity throws when the fragment has
     * no activity.
     */
    private val activityViewModelsFactory: ViewModelProvider.Factory
        get() = fragment.requireActivity().defaultViewModelProviderFactory
    private val viewModelStore5: ViewModelStore
        get() = fragment.requireActivity().viewModelStore
}
