// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.common;

/**
 * The push SDK's logger: one per tag ({@link #createLogger(String)}), with the usual levels. The
 * one-argument levels log without a throwable.
 */
public interface Logger {
    Logger createLogger(String tag);

    /** A logger tagged with the simple class name of {@code owner}. */
    Logger createLogger(Object owner);

    void verbose(String message, Throwable throwable);

    void debug(String message, Throwable throwable);

    void info(String message, Throwable throwable);

    void warn(String message, Throwable throwable);

    void error(String message, Throwable throwable);

    default void verbose(String message) {
        verbose(message, null);
    }

    default void debug(String message) {
        debug(message, null);
    }

    default void info(String message) {
        info(message, null);
    }

    default void warn(String message) {
        warn(message, null);
    }

    default void error(String message) {
        error(message, null);
    }

    /** The shared bodies implementations call (the Kotlin interface's default methods). */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static Logger createLogger(Logger logger, Object owner) {
            return logger.createLogger(owner.getClass().getSimpleName());
        }
    }
}
