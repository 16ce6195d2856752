// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.core.base.exception

/** The calling application is not the host this app registered with. */
class HostIsNotMasterException(message: String) : Exception(message)
