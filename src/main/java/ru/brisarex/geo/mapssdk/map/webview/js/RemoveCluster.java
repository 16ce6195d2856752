package ru.brisarex.geo.mapssdk.map.webview.js;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

/**
 * Removes the cluster with the given id. The id is sent quoted.
 */
public final class RemoveCluster extends JsMapViewCommand {
    public RemoveCluster(String id) {
        super("controller.removeCluster('" + id + "');", new NoMergeStrategy(), null, 4, null);
        g_2.t(id, "id");
    }
}
