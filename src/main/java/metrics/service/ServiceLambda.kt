/*
 * Runs one of two jobs for the metrics job service, chosen by id. Id 0 returns the shared
 * CoreComponent, creating it on first use. Any other id drains the event worker's queue while
 * holding EventWorker.lock, sends each payload, pauses after every event, and returns Unit.
 */
package metrics.service

import android.content.Context
import app.core.CoreComponent
import app.core.EmptyState
import app.core.EventWorker
import app.core.PayloadEvent
import app.host.session.DimensionUtils
import ru.rustore.sdk.metrics.internal.presentation.SendMetricsEventJobService

class ServiceLambda(
    @JvmField val service: SendMetricsEventJobService,
    @JvmField val id: Int
) : () -> Any {

    // Returns the shared component, creating it on first use.
    private fun component(): CoreComponent {
        val context: Context = service
        // Locking on CoreComponent makes the check and creation one step, so concurrent first
        // calls build only one instance.
        synchronized(CoreComponent) {
            var instance = CoreComponent.instance
            if (instance == null) {
                instance = CoreComponent(context.applicationContext)
                CoreComponent.instance = instance
            }
            return instance
        }
    }

    override fun invoke(): Any {
        when (id) {
            0 -> return component()
            else -> {
                val worker = (service.c.value as CoreComponent).eventWorker
                synchronized(EventWorker.lock) {
                    // Send queued events until the queue reports that it is empty.
                    while (true) {
                        val event = worker.queue.next()
                        if (event == EmptyState.NONE) {
                            break
                        }
                        // Events that are not PayloadEvent are still taken off the queue but are
                        // not sent.
                        if (event is PayloadEvent) {
                            worker.sender.send(event.payload)
                        }
                        DimensionUtils.pause()
                    }
                }
                return Unit
            }
        }
    }
}
