// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.common

import android.util.Log

/** The push SDK's logger when the app configures none: writes to logcat under [tag]. */
class DefaultLogger(private val tag: String) : Logger {
    override fun createLogger(tag: String): Logger = DefaultLogger("${this.tag}:$tag")

    override fun createLogger(owner: Any): Logger = Logger.DefaultImpls.createLogger(this, owner)

    override fun verbose(message: String, throwable: Throwable?) {
        Log.v(tag, message, throwable)
    }

    override fun debug(message: String, throwable: Throwable?) {
        Log.d(tag, message, throwable)
    }

    override fun info(message: String, throwable: Throwable?) {
        Log.i(tag, message, throwable)
    }

    override fun warn(message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }

    override fun error(message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
