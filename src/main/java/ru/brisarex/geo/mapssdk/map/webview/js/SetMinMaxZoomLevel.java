/*
 * Builds the JavaScript call that sets the map's zoom bounds. Floats print as Java renders them,
 * so (3, 18) becomes setMinMaxZoom(3.0, 18.0).
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

public final class SetMinMaxZoomLevel extends JsMapViewCommand {

    public SetMinMaxZoomLevel(float minZoom, float maxZoom) {
        super(
            "controller.setMinMaxZoom(" + minZoom + ", " + maxZoom + ");",
            new FullReplaceStrategy(),
            null,
            4,
            null
        );
    }
}
