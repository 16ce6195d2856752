// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.core.network.exception

import java.io.IOException

/** A push service request answered with an error status ([code], [message] from HTTP). */
class VkpnsRequestException(val code: Int, message: String) : IOException("HTTP $code: $message")

/** A push service request answered with an error body: its text and its error [code]. */
class VkpnsRequestWithErrorBodyException(message: String, val code: Int) : IOException(message)
