/*
 * Builds the JavaScript call that passes four padding values as an object literal. Each double
 * prints with a decimal point, so a top of 8 appears as top: 8.0.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

public final class SetNextPadding extends JsMapViewCommand {

    public SetNextPadding(double top, double left, double right, double bottom) {
        super(
            "controller.setNextPadding({top: " + top + ", left: " + left + ", right: " + right + ", bottom: " + bottom + "});",
            new FullReplaceStrategy(),
            null,
            4,
            null
        );
    }
}
