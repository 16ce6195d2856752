package app.work;

import android.util.Log;

/** The log of the app's work scheduling (WorkManager's own logger). */
public final class WorkLog {
    private static final WorkLog INSTANCE = new WorkLog();
    private static final String TAG = "WorkLog";

    private WorkLog() {
    }

    public static WorkLog log() {
        return INSTANCE;
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }
}
