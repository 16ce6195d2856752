/*
 * Builds a JavaScript command that turns location following on or off, writing the flag as true or
 * false.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class SetFollowLocation extends JsMapViewCommand {
    public SetFollowLocation(boolean enabled) {
        super("controller.setFollowLocation(" + enabled + ");", new NoMergeStrategy(), null, 4, null);
    }
}
