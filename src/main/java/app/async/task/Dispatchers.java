/*
 * Two process-wide lazy holders: the background executor used by await and the main Handler used
 * by dispatch.
 */
package app.async.task;

import kotlin.Lazy;

public abstract class Dispatchers {
    public static final Lazy backgroundExecutor = kotlin.LazyKt.lazy(ExecutorAndHandlerFactory.Companion.getSINGLE_THREAD_EXECUTOR());
    public static final Lazy mainHandler = kotlin.LazyKt.lazy(ExecutorAndHandlerFactory.Companion.getMAIN_HANDLER());
}
