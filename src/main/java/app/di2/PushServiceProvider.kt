/*
 * Assembles a PushService from registry dependencies, a deferred action, a ValueHolder carrying
 * the client id holder, and the client API from ClientApiModule.
 */
package app.di2

import messaging.SdkModeBridge
import push.service.DeferredAction
import push.service.PushService
import util.ValueHolder

internal object PushServiceProvider : () -> Any? {
    override fun invoke(): Any? {
        // Read once into a local, so PushService and the SdkModeBridge receive the same token API
        // object.
        val tokenApi = DependencyRegistry.tokenApi
        return PushService(
            ipcClient = DependencyRegistry.ipcClient,
            action = DeferredAction(2, null),
            tokenApi = tokenApi,
            preferenceSource = DependencyRegistry.preferenceSource,
            loggerSdkModeProvider = SdkModeBridge(
                tokenApi = tokenApi,
                preferenceSource = DependencyRegistry.preferenceSource,
                logger = PushModule.logger,
            ),
            clientId = ValueHolder().apply { value = DependencyRegistry.clientIdHolder },
            clientAnalytics = ClientApiModule.clientApi,
            logger = PushModule.logger,
        )
    }
}
