/*
 * Builds a JavaScript command that shows or hides the current-location marker, writing true or
 * false, with FullReplaceStrategy.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

public final class SetCurrentLocationHidden extends JsMapViewCommand {
    public SetCurrentLocationHidden(boolean hidden) {
        super("controller.setCurrentLocationHidden(" + hidden + ");", new FullReplaceStrategy(), null, 4, null);
    }
}
