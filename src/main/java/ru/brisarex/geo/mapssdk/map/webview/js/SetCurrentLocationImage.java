/*
 * Builds a JavaScript command that passes an image string, in quotes, to the controller's
 * setupCurrentLocationMarker function.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

public final class SetCurrentLocationImage extends JsMapViewCommand {
    public SetCurrentLocationImage(String image) {
        super("controller.setupCurrentLocationMarker('" + image + "');", new FullReplaceStrategy(), null, 4, null);
    }
}
