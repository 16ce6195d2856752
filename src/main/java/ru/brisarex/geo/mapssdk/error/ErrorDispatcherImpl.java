package ru.brisarex.geo.mapssdk.error;

import android.os.Handler;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.data.MapError;

import callbacks.Callback2;

/**
 * Delivers errors on callbackHandler rather than on the thread that reports them.
 */
public final class ErrorDispatcherImpl implements ErrorDispatcher {

    public ErrorDispatcherImpl(Handler callbackHandler) {
        g_2.t(callbackHandler, "callbackHandler");

        this.callbackHandler = callbackHandler;
    }

    private final Handler callbackHandler;

    private Callback2 externalListener;

    @Override
    public void setOuterErrorListener(Callback2 listener) {
        g_2.t(listener, "listener");

        this.externalListener = listener;
    }

    @Override
    public void reportError(MapError error) {
        g_2.t(error, "error");

        // Errors reported while no listener is set are dropped, not queued.
        if (externalListener != null) {
            callbackHandler.post(() -> postReportError(this, error));
        }
    }

    private static void postReportError(ErrorDispatcherImpl dispatcher, MapError error) {
        g_2.t(dispatcher, "this$0");
        g_2.t(error, "$error");

        // Read again at delivery time, so a listener replaced after posting receives the error
        // instead.
        Callback2 externalListener = dispatcher.externalListener;

        if (externalListener != null) {
            externalListener.invoke(error);
        }
    }
}
