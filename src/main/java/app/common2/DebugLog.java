/*
 * Sends a message to Logcat at debug level only when the flag is true. The default helpers always
 * pass false, so anything routed through them is never logged.
 */
package app.common2;

import android.util.Log;

public final class DebugLog {
	public static void logDebug(String tag, String msg, boolean showDebugLogs) {
	    if (showDebugLogs) {
        	Log.d(tag, msg);
    	}
	}

	/** The card adapter's name for {@link #logDebugDefault}. */
	public static void logSilently(DebugLog debugLog, String tag, String msg) {
		logDebugDefault(debugLog, tag, msg);
	}

	public static void logDebugDefault(DebugLog debugLog, String tag, String msg) {
		logDebug(tag, msg, false);
	}

}
