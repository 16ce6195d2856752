// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.core.network

import com.vk.push.common.HostInfoProvider
import java.net.URI
import ru.cyvezo.transport.BuildConfig

/**
 * The push service host the SDK uses when none is configured: the app's own server setting
 * (BuildConfig.BASE_URLS, which points at this machine's backend stand-in).
 */
class PusherHostProvider : HostInfoProvider {
    private val server: URI = URI(BuildConfig.BASE_URLS[0])

    override val scheme: String get() = server.scheme ?: "http"
    override val host: String get() = server.host ?: "localhost"
    override val port: Int? get() = server.port.takeIf { it != -1 }
}
