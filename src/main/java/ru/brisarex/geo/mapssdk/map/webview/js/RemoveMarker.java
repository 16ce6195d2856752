/*
 * Builds a JavaScript command that removes the marker with the given id, which is passed as a
 * quoted string.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class RemoveMarker extends JsMapViewCommand {
    public RemoveMarker(String id) {
        super("controller.removeMarker('" + id + "');", new NoMergeStrategy(), null, 4, null);
        Intrinsics.checkNotNullParameter(id, "id");
    }
}
