package app.async.task;

/**
 * Receives the value of a task that finished successfully (the RuStore review request hands its
 * ReviewInfo here). Failures go to a {@link FailureListener} instead.
 */
public interface ResultCallback {
    void onSuccess(Object result);
}
