package ru.brisarex.geo.mapssdk.map.webview.js;

import android.webkit.JavascriptInterface;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.mapssdk.logger.Logger;

/**
 * Receives log lines from the page script and forwards each one to logger.
 */
public final class JsLogger {
    private final Logger logger;

    public JsLogger(Logger logger) {
        g_2.t(logger, "logger");
        this.logger = logger;
    }

    /**
     * Only annotated methods are callable from JS. WebView invokes this on its own background
     * thread, not the UI thread.
     */
    @JavascriptInterface
    public final void postMessage(String msg) {
        g_2.t(msg, "msg");
        logger.log(msg);
    }
}
