/*
 * Returns the configured appInfo and throws if the config has not been set yet.
 */
package app.di2

import app.core.AppCore

internal object ConfigValueProvider : () -> Any? {
    override fun invoke(): Any? =
        (AppCore.loggerConfig ?: error("CommonModule.init() must be called before accessing its members")).appInfo
}
