package ru.brisarex.geo.mapssdk.map.webview.js;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.data.MapStyle;
import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

/**
 * Switches the map to the style named by style.getStyleName(), passed quoted.
 */
public final class ChangeStyle extends JsMapViewCommand {
    public ChangeStyle(MapStyle style) {
        super("controller.changeStyle('" + style.getStyleName() + "');", new FullReplaceStrategy(), null, 4, null);
        g_2.t(style, "style");
    }
}
