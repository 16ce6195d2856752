package ru.brisarex.geo.mapssdk.logger;

/**
 * Logging contract with default, error and verbose levels. Each level takes either a plain message
 * or a message with extra arguments.
 */
public interface Logger {
    void log(String message);

    void log(String message, Object... args);

    void logE(String message);

    void logE(String message, Object... args);

    void logV(String message);

    void logV(String message, Object... args);
}
