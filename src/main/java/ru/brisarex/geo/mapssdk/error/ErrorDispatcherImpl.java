/*
 * Forwards reported map errors to the outer listener on the thread of the given Handler.
 * reportError posts a task only when a listener is already set. The posted task reads the listener
 * again when it runs, so a listener that was replaced in between receives the error.
 */
package ru.brisarex.geo.mapssdk.error;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.MapError;

import kotlin.jvm.functions.Function1;

public final class ErrorDispatcherImpl implements ErrorDispatcher {

    public ErrorDispatcherImpl(Handler callbackHandler) {
        Intrinsics.checkNotNullParameter(callbackHandler, "callbackHandler");

        this.callbackHandler = callbackHandler;
    }

    private final Handler callbackHandler;

    /**
     * Stays null until setOuterErrorListener is called, and each later call replaces the previous
     * listener.
     */
    private Function1 externalListener;

    @Override
    public void setOuterErrorListener(Function1 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        this.externalListener = listener;
    }

    @Override
    public void reportError(MapError error) {
        Intrinsics.checkNotNullParameter(error, "error");

        // Errors reported before any listener is set are dropped rather than queued.
        if (externalListener != null) {
            callbackHandler.post(() -> postReportError(this, error));
        }
    }

    /**
     * Runs on the handler's thread. The listener is copied to a local first, so the null check and
     * the invoke see the same value.
     */
    private static void postReportError(ErrorDispatcherImpl dispatcher, MapError error) {
        Intrinsics.checkNotNullParameter(dispatcher, "this$0");
        Intrinsics.checkNotNullParameter(error, "$error");

        Function1 externalListener = dispatcher.externalListener;

        if (externalListener != null) {
            externalListener.invoke(error);
        }
    }
}
