/*
 * Builds an IpcClient over an IpcBridge for the application context, sharing the registry's
 * preference source and logger. The call throws if the config is unset.
 */
package app.di2

import app.core.AppCore
import ipc.IpcBridge
import ipc.IpcClient

internal object TaskRunnerProvider : () -> Any? {
    override fun invoke() = IpcClient(
        ipcBridge = IpcBridge(
            (AppCore.loggerConfig ?: error("CommonModule.init() must be called before accessing its members"))
                .application.applicationContext,
            DependencyRegistry.logger,
        ),
        preferenceSource = DependencyRegistry.preferenceSource,
        logger = DependencyRegistry.logger,
    )
}
