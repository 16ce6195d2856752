package app.host.session

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

/**
 * Hands one lifecycle event to a service's registry (as lifecycle-service's
 * ServiceLifecycleDispatcher.DispatchRunnable). It runs at most once: the dispatcher runs the
 * previous one itself before posting the next, so events are never delivered out of order.
 */
class DispatchRunnable(
    private val registry: LifecycleRegistry,
    @JvmField val event: Lifecycle.Event
) : Runnable {
    private var wasExecuted = false

    override fun run() {
        if (!wasExecuted) {
            registry.handleLifecycleEvent(event)
            wasExecuted = true
        }
    }
}
