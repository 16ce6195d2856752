/*
 * Builds a JavaScript command that adds sources and layers from two Base64 strings in a single
 * call.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

public final class AddSourcesAndLayers extends JsMapViewCommand {
    public AddSourcesAndLayers(String sourcesBase64String, String layersBase64String) {
        // This uses FullReplaceStrategy, whereas most add commands here use NoMergeStrategy.
        super("controller.addSourcesAndLayers('" + sourcesBase64String + "', '" + layersBase64String + "');", new FullReplaceStrategy(), null, 4, null);
        Intrinsics.checkNotNullParameter(sourcesBase64String, "sourcesBase64String");
        Intrinsics.checkNotNullParameter(layersBase64String, "layersBase64String");
    }
}
