/*
 * Builds a JavaScript command that turns drag panning on or off, writing true or false.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class EnableDragPan extends JsMapViewCommand {
    public EnableDragPan(boolean enabled) {
        super("controller.enableDragPan(" + enabled + ");", new NoMergeStrategy(), null, 4, null);
    }
}
