/*
 * Pairs a CompletionListener queued before settlement with the executor it was registered with,
 * and keeps them until the list is drained.
 */
package app.async.task;

import java.util.concurrent.Executor;

public final class ExecutorCompletionListener {
    public final CompletionListener listener;
    public final Executor executor;

    public ExecutorCompletionListener(Executor executor, CompletionListener completionListener) {
        this.listener = completionListener;
        this.executor = executor;
    }
}
