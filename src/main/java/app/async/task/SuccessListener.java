package app.async.task;

/**
 * The success side of a task's listeners (FailureListener is the failure side): called with the
 * task's result.
 */
public interface SuccessListener<T> {
    void onSuccess(T result);
}
