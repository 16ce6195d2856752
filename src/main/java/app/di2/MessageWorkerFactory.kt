/*
 * Builds a MessageWorker on each call from the registry's repository and WorkerModule's
 * dispatchers and logger.
 */
package app.di2

import messaging.MessageWorker

internal object MessageWorkerFactory : () -> Any? {
    override fun invoke() = MessageWorker(
        repository = DependencyRegistry.repository,
        dispatchers = WorkerModule.dispatchers,
        logger = WorkerModule.logger,
    )
}
