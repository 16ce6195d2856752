/*
 * Builds an ApplicationStore whose ValueHolder carries the configured Application. The call throws
 * IllegalStateException if AppCore.loggerConfig is still unset.
 */
package app.di2

import app.core.AppCore
import data.ApplicationStore
import util.ValueHolder

internal object ApplicationStoreProvider : () -> Any? {
    override fun invoke() = ApplicationStore(
        ValueHolder().apply {
            value = (AppCore.loggerConfig
                ?: error("CommonModule.init() must be called before accessing its members")).application
        },
    )
}
