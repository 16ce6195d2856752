/*
 * Passes log messages from page JavaScript to the SDK's Logger.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import android.webkit.JavascriptInterface;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.logger.Logger;

public final class JsLogger {
    private final Logger logger;

    public JsLogger(Logger logger) {
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.logger = logger;
    }

    @JavascriptInterface
    public final void postMessage(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        logger.log(msg);
    }
}
