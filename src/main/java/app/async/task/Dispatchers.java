package app.async.task;

import kotlin.Lazy;

/**
 * Both values are created lazily on first access.
 */
public abstract class Dispatchers {
    public static final Lazy backgroundExecutor = kotlin.LazyKt.lazy(ExecutorAndHandlerFactory.EXECUTOR_SERVICE);
    public static final Lazy mainHandler = kotlin.LazyKt.lazy(ExecutorAndHandlerFactory.MAIN_HANDLER);
}
