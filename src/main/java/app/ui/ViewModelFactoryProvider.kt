/*
 * Supplies a ViewModelProvider.Factory on demand. Each call reads the owner and uses its default
 * factory when the owner provides one; otherwise it uses the fragment's own.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
    private val caseIndex: Int
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    // Prefers the owner's default factory and falls back to the fragment's own one.
    fun resolveFactory(): ViewModelProvider.Factory {
        // Reading ownerLazy.value forces the lazy, so the owner is created only when a factory is
        // first requested.
        val owner = ownerLazy.value
        val storeOwner = if (owner is HasDefaultViewModelProviderFactory) owner else null
        val factory = storeOwner?.defaultViewModelProviderFactory
        return factory ?: fragment.defaultViewModelProviderFactory
    }

    override operator fun invoke(): ViewModelProvider.Factory {
        return resolveFactory()
    }
}
