/*
 * Creates a new MessageWorker per call, wired to DependencyRegistry's repository and
 * WorkerModule's dispatchers and logger.
 */
package app.di2

import messaging.MessageWorker

internal object MessageWorkerProvider : () -> Any? {
    override fun invoke() = MessageWorker(
        repository = DependencyRegistry.repository,
        dispatchers = WorkerModule.dispatchers,
        logger = WorkerModule.logger,
    )
}
