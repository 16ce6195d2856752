package ru.brisarex.geo.mapssdk.logger;

import android.content.Context;

import androidx.vectordrawable.graphics.drawable.g_2;

/**
 * Logger implementation that takes an Android Context. Every overload takes a message, and the
 * formatted ones also take an argument array.
 */
public final class TimberLogger implements Logger {
    public TimberLogger(Context context) {
        g_2.t(context, "context");
    }

    @Override
    public void log(String message) {
        g_2.t(message, "message");
    }

    @Override
    public void logE(String message) {
        g_2.t(message, "message");
    }

    @Override
    public void logV(String message) {
        g_2.t(message, "message");
    }

    @Override
    public void log(String message, Object... args) {
        g_2.t(message, "message");
        g_2.t(args, "args");
    }

    @Override
    public void logE(String message, Object... args) {
        g_2.t(message, "message");
        g_2.t(args, "args");
    }

    @Override
    public void logV(String message, Object... args) {
        g_2.t(message, "message");
        g_2.t(args, "args");
    }
}
