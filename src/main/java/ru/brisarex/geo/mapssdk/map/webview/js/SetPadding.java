/*
 * Builds the JavaScript call that sets the map padding from four doubles plus an animation flag,
 * which prints as true or false.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.FullReplaceStrategy;

public final class SetPadding extends JsMapViewCommand {

    public SetPadding(double top, double left, double right, double bottom, boolean animated) {
        // Under FullReplaceStrategy, only another SetPadding replaces this command when the two
        // are merged.
        super(
            "controller.setPadding({top: " + top + ", left: " + left + ", right: " + right + ", bottom: " + bottom + "}, " + animated + ");",
            new FullReplaceStrategy(),
            null,
            4,
            null
        );
    }
}
