/*
 * Success and failure callbacks queued together by addListeners before settlement; neither is
 * null-checked here, and this constructor always leaves executor null.
 */
package app.async.task;

import java.util.concurrent.Executor;

public final class ListenerEntry {
    public final FailureListener failureListener;
    public final Executor executor;
    public final SuccessListener successListener;

    public ListenerEntry(SuccessListener successListener, FailureListener failureListener) {
        this.successListener = successListener;
        this.failureListener = failureListener;
        this.executor = null;
    }
}
