// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.common

/** An application taking part in push delivery: its package and the SHA-256 of its signing key. */
data class AppInfo(
    val packageName: String,
    val pubKey: String
)
