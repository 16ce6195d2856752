// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.core.push

/** A push host's answer to a registration: the push [token] it issued for this app. */
class RegisterForPushesResult(val token: String)
