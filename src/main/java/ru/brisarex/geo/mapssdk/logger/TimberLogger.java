package ru.brisarex.geo.mapssdk.logger;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * Logger implementation built from a Context. Each method checks that its message is non-null, and
 * the variants with arguments also check the argument array. Passing null therefore throws at the
 * check before anything else in the method runs.
 */
public final class TimberLogger implements Logger {
    /**
     * The context is only null-checked and is not kept in a field.
     */
    public TimberLogger(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void log(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    @Override
    public void logE(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    @Override
    public void logV(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    /**
     * A null args array is rejected, although a varargs call with no extra arguments passes an
     * empty array, which passes the check.
     */
    @Override
    public void log(String message, Object... args) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(args, "args");
    }

    @Override
    public void logE(String message, Object... args) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(args, "args");
    }

    @Override
    public void logV(String message, Object... args) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(args, "args");
    }
}
