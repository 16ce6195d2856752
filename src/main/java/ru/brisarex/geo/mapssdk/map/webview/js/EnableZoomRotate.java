/*
 * Builds a JavaScript command that turns zoom and rotate gestures on or off, writing true or
 * false.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class EnableZoomRotate extends JsMapViewCommand {
    public EnableZoomRotate(boolean enabled) {
        super("controller.enableZoomRotate(" + enabled + ");", new NoMergeStrategy(), null, 4, null);
    }
}
