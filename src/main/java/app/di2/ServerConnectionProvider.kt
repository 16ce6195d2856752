/*
 * Builds a ServerConnection whose topic manager uses NetworkModule's HTTP client and a host info
 * provider. Both the manager and the connection run on the IO dispatcher and share the registry's
 * preference source and logger.
 */
package app.di2

import com.vk.push.common.HostInfoProvider
import app.core.AppCore
import client.TopicHostInfoProvider
import data.ServerConnection
import kotlinx.coroutines.Dispatchers
import app.host.session.BaseFragment as SessionHolder

internal object ServerConnectionProvider : () -> Any? {
    override fun invoke() = run {
        val client = NetworkModule.okHttpClient
        // A configured topicHostInfoProvider is used when present, and a null one falls back to a
        // new TopicHostInfoProvider. An unset config still throws.
        val hostInfoProvider: HostInfoProvider = (AppCore.loggerConfig
            ?: error("CommonModule.init() must be called before accessing its members")).topicHostInfoProvider
            ?: TopicHostInfoProvider()
        ServerConnection(
            sdkTopicManger = SessionHolder(
                httpClient = client,
                infoProvider = hostInfoProvider,
                dispatchers = Dispatchers.IO,
            ),
            preferenceSource = DependencyRegistry.preferenceSource,
            dispatchers = Dispatchers.IO,
            logger = DependencyRegistry.logger,
        )
    }
}
