/*
 * Callback given the error when a DeferredState settles with a failure.
 */
package app.async.task;

public interface FailureListener {
    void onFailure(Throwable error);
}
