/*
 * Ignores the data store error and returns empty preferences; unlike DataStoreErrorLogger, it logs
 * nothing.
 */
package app.di2

import androidx.datastore.preferences.core.emptyPreferences
import app.callbacks.WrappedThrowable

internal object NoOpErrorHandler : (WrappedThrowable) -> Any? {
    override fun invoke(it: WrappedThrowable): Any? = emptyPreferences()
}
