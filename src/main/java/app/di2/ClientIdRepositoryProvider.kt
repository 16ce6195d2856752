/*
 * Builds a ClientIdRepository from a store keyed by the configured sdk type and a SessionApi that
 * uses the configured client id callback and logger.
 */
package app.di2

import com.vk.push.common.DefaultLogger
import app.core.AppCore
import data.ClientIdRepository
import sdk.SdkTypeStore
import source.SessionApi

internal object ClientIdRepositoryProvider : () -> Any? {
    /**
     * The config is read once per argument, and each read throws if it is still unset. A null
     * logger is replaced by a DefaultLogger.
     */
    override fun invoke() = ClientIdRepository(
        sessionStore = SdkTypeStore(
            (AppCore.loggerConfig ?: error("CommonModule.init() must be called before accessing its members")).sdkType,
        ),
        sessionApi = (AppCore.loggerConfig
            ?: error("CommonModule.init() must be called before accessing its members")).let { config ->
            SessionApi(
                clientIdCallback = config.clientIdCallback,
                logger = config.logger ?: DefaultLogger("VkpnsClientSdk"),
            )
        },
    )
}
