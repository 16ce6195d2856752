/*
 * Builds a JavaScript command that turns bearing following on or off, writing the flag as true or
 * false.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class SetFollowBearing extends JsMapViewCommand {
    public SetFollowBearing(boolean enabled) {
        super("controller.setFollowBearing(" + enabled + ");", new NoMergeStrategy(), null, 4, null);
    }
}
