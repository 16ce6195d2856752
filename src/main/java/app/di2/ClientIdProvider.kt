/*
 * Wraps a SessionApi in a ClientIdHolder and wires in the configured client id callback.
 */
package app.di2

import com.vk.push.common.DefaultLogger
import app.core.AppCore
import data.ClientIdHolder
import source.SessionApi

internal object ClientIdProvider : () -> Any? {
    /**
     * Throws if the config is unset. A null logger falls back to a DefaultLogger, so SessionApi
     * always receives one.
     */
    override fun invoke() = (AppCore.loggerConfig
        ?: error("CommonModule.init() must be called before accessing its members")).let { config ->
        ClientIdHolder(
            SessionApi(
                clientIdCallback = config.clientIdCallback,
                logger = config.logger ?: DefaultLogger("VkpnsClientSdk"),
            )
        )
    }
}
