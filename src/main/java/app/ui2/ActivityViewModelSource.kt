/*
 * Gives out either the activity's default view-model factory or its view-model store through one
 * function value, chosen by the mode fixed at construction.
 */
package app.ui2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class ActivityViewModelSource(
    private val mode: Int,
    private val activity: ComponentActivity,
) : () -> Any {

    override fun invoke(): Any {
        // The listed modes yield the factory and every other mode yields the store; for example,
        // mode 2 gives the factory and mode 3 the store. Callers must cast the Any result.
        when (mode) {
            0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 19, 21, 23, 26, 28 -> return getViewModelFactory()
            else -> return getViewModelStore()
        }
    }

    fun getViewModelFactory(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

    fun getViewModelStore(): ViewModelStore {
        return activity.viewModelStore
    }
}
