/*
 * Returns, on each call, one of three values picked by the index fixed at construction: the host
 * activity's default ViewModelProvider.Factory, the activity's ViewModelStore, or the fragment
 * itself. invoke decides which kind of value to return. viewModelFactory and viewModelStore then
 * fetch it from the activity through requireActivity, so the fragment must be attached whenever
 * any of them runs.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

// Supplies the host activity's view model factory or store, or the fragment itself, depending on index
internal class ActivityViewModelSource(
    private val self: Fragment,
    private val index: Int
) : () -> Any {
    /**
     * Indices 7, 16, 23 and 26, and any index outside 0..28, return the fragment; the other
     * indices alternate between factory and store, e.g. 0 gives the factory, 1 the store, and 29
     * or -1 the fragment. The caller receives Any and must cast it to the expected type.
     */
    override fun invoke(): Any =
        when (index) {
            0  -> viewModelFactory()
            1  -> viewModelStore()
            2  -> viewModelFactory()
            3  -> viewModelStore()
            4  -> viewModelFactory()
            5  -> viewModelStore()
            6  -> viewModelFactory()
            7  -> self
            8  -> viewModelStore()
            9  -> viewModelFactory()
            10 -> viewModelStore()
            11 -> viewModelFactory()
            12 -> viewModelStore()
            13 -> viewModelFactory()
            14 -> viewModelStore()
            15 -> viewModelFactory()
            16 -> self
            17 -> viewModelStore()
            18 -> viewModelFactory()
            19 -> viewModelStore()
            20 -> viewModelFactory()
            21 -> viewModelStore()
            22 -> viewModelFactory()
            23 -> self
            24 -> viewModelStore()
            25 -> viewModelFactory()
            26 -> self
            27 -> viewModelStore()
            28 -> viewModelFactory()
            else -> self
        }

    /**
     * Every branch reads the same property, so the result is the activity's default factory for
     * any index; requireActivity throws IllegalStateException if the fragment is not attached.
     */
    fun viewModelFactory(): ViewModelProvider.Factory = when (index) {
        0    -> self.requireActivity().defaultViewModelProviderFactory
        2    -> self.requireActivity().defaultViewModelProviderFactory
        4    -> self.requireActivity().defaultViewModelProviderFactory
        6    -> self.requireActivity().defaultViewModelProviderFactory
        9    -> self.requireActivity().defaultViewModelProviderFactory
        11   -> self.requireActivity().defaultViewModelProviderFactory
        13   -> self.requireActivity().defaultViewModelProviderFactory
        15   -> self.requireActivity().defaultViewModelProviderFactory
        18   -> self.requireActivity().defaultViewModelProviderFactory
        20   -> self.requireActivity().defaultViewModelProviderFactory
        22   -> self.requireActivity().defaultViewModelProviderFactory
        25   -> self.requireActivity().defaultViewModelProviderFactory
        else -> self.requireActivity().defaultViewModelProviderFactory
    }

    /**
     * Likewise, every branch returns the activity's ViewModelStore whatever the index, so models
     * kept there outlive the fragment and are shared with the activity.
     */
    fun viewModelStore(): ViewModelStore = when (index) {
        1  -> self.requireActivity().viewModelStore
        3  -> self.requireActivity().viewModelStore
        5  -> self.requireActivity().viewModelStore
        8  -> self.requireActivity().viewModelStore
        10 -> self.requireActivity().viewModelStore
        12 -> self.requireActivity().viewModelStore
        14 -> self.requireActivity().viewModelStore
        17 -> self.requireActivity().viewModelStore
        19 -> self.requireActivity().viewModelStore
        21 -> self.requireActivity().viewModelStore
        24 -> self.requireActivity().viewModelStore
        else -> self.requireActivity().viewModelStore
    }
}
