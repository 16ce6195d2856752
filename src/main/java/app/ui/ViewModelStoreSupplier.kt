/*
 * Supplies a ViewModelStore on demand, resolving the Lazy owner only when invoked. Every kind
 * value, including unknown ones, returns that owner's viewModelStore.
 */
package app.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(val owner: Lazy<ViewModelStoreOwner>, val kind: Int) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return when (kind) {
            1 -> owner.value.viewModelStore
            2 -> owner.value.viewModelStore
            3 -> owner.value.viewModelStore
            0 -> owner.value.viewModelStore
            else -> owner.value.viewModelStore
        }
    }
}
