// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.core.base

/** What a push host's AIDL call returned: its [data], or the [error] it failed with. */
class AidlResult<T>(val data: T?, val error: Throwable? = null) {
    val isSuccess: Boolean get() = error == null
}
