/*
 * Tracks each analytics event through a metrics tracker, with the repository's common parameters
 * combined with the event's own parameters. Construction also hands this sender to CallbackRunner.
 */
package app.analytics

import app.callbacks.CallbackRunner
import app.callbacks.FetchUpdateContinuation
import app.core.AppCore
import com.vk.push.common.analytics.AnalyticsSender
import com.vk.push.common.analytics.BaseAnalyticsEvent
import metrics.MetricsEvent
import metrics.MetricsEventTracker
import repository.BaseClientAnalyticsRepository

internal class ClientAnalyticsSender(
    private val analyticsClient: MetricsEventTracker,
    private val baseClientAnalyticsRepository: BaseClientAnalyticsRepository
) : AnalyticsSender {
    private val context = AppCore.instance

    init {
       // Runs once for each instance, during construction, before any send call on it.
       CallbackRunner.run(FetchUpdateContinuation(this, 26))
    }

    override suspend fun send(event: BaseAnalyticsEvent) {
        // Read again on every send, so each event gets the common parameters current at that
        // moment.
        val upLoaders = baseClientAnalyticsRepository.getCommonParams()

        client@ analyticsClient.track(
            MetricsEvent(
                action = event.eventName,
                customParams = upLoaders + event.params
            )
        )
    }
}
