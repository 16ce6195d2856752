/*
 * Builds a JavaScript command that removes the source with the given id, which is passed as a
 * quoted string.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class RemoveSource extends JsMapViewCommand {
    public RemoveSource(String sourceId) {
        super("controller.removeSource('" + sourceId + "');", new NoMergeStrategy(), null, 4, null);
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
    }
}
