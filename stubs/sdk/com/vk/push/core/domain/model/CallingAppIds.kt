// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.core.domain.model

/** The Binder identity of an application calling this app's service. */
data class CallingAppIds(val uid: Int, val pid: Int)
