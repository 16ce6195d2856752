/*
 * Builds a JavaScript command that removes the cluster with the given id, which is passed as a
 * quoted string.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class RemoveCluster extends JsMapViewCommand {
    public RemoveCluster(String id) {
        super("controller.removeCluster('" + id + "');", new NoMergeStrategy(), null, 4, null);
        Intrinsics.checkNotNullParameter(id, "id");
    }
}
