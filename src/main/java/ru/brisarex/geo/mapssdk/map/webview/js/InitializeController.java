/*
 * Wraps a script supplied by the caller as a command and sends it on without changing it.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class InitializeController extends JsMapViewCommand {
    public InitializeController(String script) {
        super(script, new NoMergeStrategy(), null, 4, null);
        Intrinsics.checkNotNullParameter(script, "script");
    }
}
