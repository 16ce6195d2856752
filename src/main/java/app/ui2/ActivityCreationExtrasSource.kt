/*
 * Exposes the activity's default view-model creation extras as a function value, so the extras are
 * read from the activity each time it is invoked.
 */
package app.ui2

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasSource(
    private val mode: Int,
    private val activity: ComponentActivity,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return getCreationExtras()
    }

    fun getCreationExtras(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
