package ru.cyvezo.transport.activity

import android.util.Log

/**
 * Notes events of the app that are worth a trace but not an error shown to the user (a payment
 * deep link no app could open, ...), under a group and an event name.
 */
object EventLogger {
    private const val TAG = "EventLogger"

    @JvmStatic
    fun logEvent(group: String, event: String) {
        Log.w(TAG, "$group: $event")
    }
}
