/*
 * Builds ClientAnalytics from the metrics settings store for the application context and the
 * registry's client id repository. The call throws if the config is unset.
 */
package app.di2

import analytics.ClientAnalytics
import app.core.AppCore
import app.ui2.SettingsStore

internal object NetworkStateProvider : () -> Any? {
    override fun invoke() = ClientAnalytics(
        store = SettingsStore.metrics(
            (AppCore.loggerConfig ?: error("CommonModule.init() must be called before accessing its members"))
                .application.applicationContext
        ),
        clientIdRepository = DependencyRegistry.clientIdRepository
    )
}
