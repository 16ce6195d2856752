/*
 * Builds a SettingsHolder over a SessionStore backed by the settingsStore resolved in
 * DependencyRegistry's scope for the application context. The call throws if the config is unset.
 */
package app.di2

import app.core.AppCore
import data.SettingsHolder
import source.SessionStore

internal object SettingsProvider : () -> Any? {
    override fun invoke() = SettingsHolder(
        dataStore = SessionStore(
            dataStore = with(DependencyRegistry) {
                (AppCore.loggerConfig ?: error("CommonModule.init() must be called before accessing its members"))
                    .application.applicationContext.settingsStore
            }
        )
    )
}
