/*
 * Builds a PreferenceSource over the preferencesStore resolved in DependencyRegistry's scope for
 * the application context. The call throws if the config is unset.
 */
package app.di2

import app.core.AppCore
import preferences.PreferenceSource

internal object PreferenceDataSourceProvider : () -> Any? {
    override fun invoke() = PreferenceSource(
        dataStore = with(DependencyRegistry) {
            (AppCore.loggerConfig ?: error("CommonModule.init() must be called before accessing its members"))
                .application.applicationContext.preferencesStore
        }
    )
}
