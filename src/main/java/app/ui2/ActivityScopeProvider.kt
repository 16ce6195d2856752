/*
 * Supplies activity-scoped ViewModel pieces: invoke returns the fragment itself, the host
 * activity's default factory or its ViewModelStore, chosen by kind. The factory and store lookups
 * call requireActivity, so they need an attached fragment.
 */
package app.ui2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/** Отдаёт фабрику или хранилище ViewModel активности [owner] либо сам [owner], по [kind]. */
class ActivityScopeProvider(
    private val owner: Fragment,
    private val kind: Int,
) : kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {

    fun factory(): ViewModelProvider.Factory {
        return this.owner.requireActivity().defaultViewModelProviderFactory
    }

    fun viewModelStore(): ViewModelStore {
        return this.owner.requireActivity().viewModelStore
    }

    override fun invoke(): Any? {
        // Any kind not listed, such as 1 or 30, yields the store.
        return when (this.kind) {
            8, 13, 26 -> this.owner
            0, 2, 3, 5, 7, 10, 12, 15, 17, 19, 21, 23, 25, 28 -> factory()
            else -> viewModelStore()
        }
    }

}
