package app.async.task;

import androidx.transition.i0_2;
import runtime.LazyValue;

/**
 * Both values are created lazily on first access.
 */
public abstract class Dispatchers {
    public static final LazyValue backgroundExecutor = i0_2.w(ExecutorAndHandlerFactory.EXECUTOR_SERVICE);
    public static final LazyValue mainHandler = i0_2.w(ExecutorAndHandlerFactory.MAIN_HANDLER);
}
