/*
 * Callback run once a DeferredState settles; its throwable argument carries the failure's error.
 */
package app.async.task;

public interface CompletionListener {
    void onComplete(Throwable error);
}
