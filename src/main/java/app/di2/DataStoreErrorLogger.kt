/*
 * Handles a failed data store read by logging an error and returning empty preferences as the
 * fallback.
 */
package app.di2

import com.vk.push.common.DefaultLogger
import app.core.AppCore
import androidx.datastore.preferences.core.emptyPreferences
import app.callbacks.WrappedThrowable

internal class DataStoreErrorLogger(val label: String) : (WrappedThrowable) -> Any? {
    override fun invoke(e: WrappedThrowable): Any? {
        // Uses a safe call, so logging still works before init by falling back to a DefaultLogger.
        val logger = AppCore.loggerConfig?.logger ?: DefaultLogger("VkpnsClientSdk")
        logger.error("$label data store was initialized with default values, $e")
        return emptyPreferences()
    }
}
