// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.common

/** Where a push service is reached: its scheme, host and port (null: the scheme's default). */
interface HostInfoProvider {
    val scheme: String
    val host: String
    val port: Int?
}
