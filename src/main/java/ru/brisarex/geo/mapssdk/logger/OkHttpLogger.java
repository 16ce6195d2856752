package ru.brisarex.geo.mapssdk.logger;

import androidx.vectordrawable.graphics.drawable.g_2;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Passes every OkHttp logging line to the wrapped Logger at verbose level.
 */
public final class OkHttpLogger implements HttpLoggingInterceptor.Logger {
    private final Logger logger;

    public OkHttpLogger(Logger logger) {
        g_2.t(logger, "logger");

        this.logger = logger;
    }

    @Override
    public void log(String message) {
        g_2.t(message, "message");

        logger.logV(message);
    }
}
