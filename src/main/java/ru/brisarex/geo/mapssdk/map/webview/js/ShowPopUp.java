/*
 * Builds the JavaScript call that opens a popup for a marker, with both arguments escaped so they
 * stay inside their single quotes.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class ShowPopUp extends JsMapViewCommand {

    public ShowPopUp(String markerId, String content) {
        super(
            "controller.displayPopup('" + escapeJs(markerId) + "', '" + escapeJs(content) + "');",
            new NoMergeStrategy(),
            null,
            4,
            null
        );
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the escapes added afterwards are not doubled again; for
        // example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
