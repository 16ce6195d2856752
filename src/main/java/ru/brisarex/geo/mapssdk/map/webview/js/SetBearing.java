/*
 * Builds a JavaScript command that sets the map bearing. For example, 90f with animation writes
 * setBearing(90.0, true).
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

public final class SetBearing extends JsMapViewCommand {
    public SetBearing(float bearing, boolean animated) {
        super("controller.setBearing(" + bearing + ", " + animated + ");", new FullReplaceStrategy(), null, 4, null);
    }
}
