/*
 * Builds a JavaScript command that switches the map to another style, identified by the style's
 * name.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.MapStyle;
import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

public final class ChangeStyle extends JsMapViewCommand {
    public ChangeStyle(MapStyle style) {
        super("controller.changeStyle('" + style.getStyleName() + "');", new FullReplaceStrategy(), null, 4, null);
        Intrinsics.checkNotNullParameter(style, "style");
    }
}
