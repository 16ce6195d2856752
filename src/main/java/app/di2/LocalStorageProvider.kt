/*
 * Builds LocalStorage over a LocalStore whose data store is the localStore resolved in
 * DependencyRegistry's scope for the application context. The call throws if the config is unset.
 */
package app.di2

import app.core.AppCore
import data.LocalStorage
import source.LocalStore

internal object LocalStorageProvider : () -> Any? {
    override fun invoke() = LocalStorage(
        localStore = LocalStore(
            dataStore = with(DependencyRegistry) {
                (AppCore.loggerConfig ?: error("CommonModule.init() must be called before accessing its members"))
                    .application.applicationContext.localStore
            }
        )
    )
}
