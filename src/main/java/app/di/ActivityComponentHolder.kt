/*
 * Gives an activity a component kept in its ComponentViewModel. The first call to
 * generatedComponent builds it through a ViewModelProvider and ComponentViewModelFactory, and
 * later calls return the cached field. The view model belongs to the activity's store, so it
 * outlives configuration changes.
 */
package app.di

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import component.GeneratedComponentHolder
import factory.ComponentViewModelFactory
import retained.RetainedComponent

class ActivityComponentHolder(

    private val activity: ComponentActivity,

) : GeneratedComponentHolder {

    /**
     * Volatile so that a write made inside the lock is seen by threads doing the unlocked first
     * check.
     */
    @Volatile
    private var component: RetainedComponent? = null

    private val componentLock = Any()

    private val factoryActivity: ComponentActivity = activity

    // Double-checked locking: the component is created once and taken from the activity's view model.
    override fun generatedComponent(): Any? {
        if (component == null) {
            synchronized(componentLock) {
                // The second check stops a thread that waited on the lock from building the
                // component again.
                if (component == null) {
                    component = ViewModelProvider(activity, ComponentViewModelFactory(1, this, factoryActivity))
                        .get(ComponentViewModel::class.java).component
                }
            }
        }
        return component
    }

}
