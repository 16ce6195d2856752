/*
 * Builds the CreationExtras that a ViewModel provider uses, taken from a ViewModelStoreOwner held
 * lazily. Reading owner.value on each call resolves the Lazy on first use.
 */
package app.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

// Supplies the owner's default creation extras, or empty extras when the owner has none.
class ExtrasProducer(
    private val owner: Lazy<ViewModelStoreOwner>,
    private val kind: Int
) : Lambda<CreationExtras>(0), () -> CreationExtras {

    /**
     * Every kind value, unknown ones included, takes the same path: an owner that does not
     * implement HasDefaultViewModelProviderFactory yields CreationExtras.Empty.
     */
    fun produceExtras(): CreationExtras = when (kind) {
        0 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        1 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        2 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        3 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        else -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }

    /**
     * Runs when the object is called as a function and forwards to produceExtras for every kind.
     */
    override fun invoke(): CreationExtras = when (kind) {
        0 -> produceExtras()
        1 -> produceExtras()
        2 -> produceExtras()
        3 -> produceExtras()
        else -> produceExtras()
    }
}
