/*
 * Assembles an ArbiterRepository from package manager access, a session store, a master host
 * store, a master host API and a SessionApi. The application context is read from
 * AppCore.loggerConfig several times, and each read throws if the config is unset. The HTTP client
 * comes from NetworkModule, and the logger comes from DependencyRegistry.
 */
package app.di2

import com.vk.push.core.data.source.PackageManagerDataSource
import com.vk.push.core.network.PusherHostProvider
import com.vk.push.core.network.data.source.MasterHostApi
import app.core.AppCore
import data.ArbiterRepository
import host.MasterHostStorage
import push.service.DeferredAction
import source.SessionApi
import source.SessionStore
import util.ValueHolder

internal object PackageRepositoryProvider : () -> Any? {
    override fun invoke(): Any? {
        // This context feeds only the PackageManagerDataSource; the later arguments re-read the
        // config rather than reuse this value.
        val context = (AppCore.loggerConfig
            ?: error("CommonModule.init() must be called before accessing its members")).application.applicationContext
        // For MasterHostApi, a configured hostInfoProvider is used when present. A null one falls
        // back to a new PusherHostProvider.
        return ArbiterRepository(
            packageManagerDataSource = PackageManagerDataSource(context.packageManager),
            localStorage = SessionStore(0),
            arbiterService = MasterHostStorage(
                with(DependencyRegistry) {
                    (AppCore.loggerConfig
                        ?: error("CommonModule.init() must be called before accessing its members"))
                        .application.applicationContext.masterHostStore
                }
            ),
            sessionApi = MasterHostApi(
                NetworkModule.okHttpClient,
                (AppCore.loggerConfig
                    ?: error("CommonModule.init() must be called before accessing its members")).hostInfoProvider
                    ?: PusherHostProvider(),
            ),
            clientCallback = ValueHolder().apply {
                // This SessionApi takes the application context and the registry logger, and is
                // handed over inside a ValueHolder.
                value = SessionApi(
                    (AppCore.loggerConfig
                        ?: error("CommonModule.init() must be called before accessing its members"))
                        .application.applicationContext,
                    DependencyRegistry.logger,
                )
            },
            sessionRepository = DeferredAction(3, null),
            logger = DependencyRegistry.logger,
        )
    }
}
