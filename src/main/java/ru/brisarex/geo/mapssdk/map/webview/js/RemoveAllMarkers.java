/*
 * Builds a parameterless JavaScript command that removes every marker, using FullReplaceStrategy.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

public final class RemoveAllMarkers extends JsMapViewCommand {
    public RemoveAllMarkers() {
        super("controller.removeAllMarkers();", new FullReplaceStrategy(), null, 4, null);
    }
}
