package ru.brisarex.geo.mapssdk.logger;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Adapts OkHttp's HttpLoggingInterceptor logger to this package's Logger, sending every HTTP log
 * line to the verbose level.
 */
public final class OkHttpLogger implements HttpLoggingInterceptor.Logger {
    private final Logger logger;

    public OkHttpLogger(Logger logger) {
        Intrinsics.checkNotNullParameter(logger, "logger");

        this.logger = logger;
    }

    @Override
    public void log(String message) {
        Intrinsics.checkNotNullParameter(message, "message");

        logger.logV(message);
    }
}
