package app.util

import app.common2.DebugLog

/** The debug log line the card sync writes (message first, tag second), through DebugLog. */
fun logDebug(message: String, tag: String) {
    DebugLog.logDebug(tag, message, false)
}
