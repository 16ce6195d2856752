/*
 * Builds a SubscriptionRepository from a deferred action, the IO dispatcher and the registry
 * logger.
 */
package app.di2

import data.SubscriptionRepository
import push.service.DeferredAction
import kotlinx.coroutines.Dispatchers

internal object SubscriptionProvider : () -> Any? {
    override fun invoke() = SubscriptionRepository(
        DeferredAction(4, null),
        Dispatchers.IO,
        DependencyRegistry.logger,
    )
}
