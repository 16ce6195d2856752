/*
 * Builds a JavaScript command that turns drive mode on or off, writing the flag as true or false.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class SetDriveMode extends JsMapViewCommand {
    public SetDriveMode(boolean enabled) {
        super("controller.setDriveMode(" + enabled + ");", new NoMergeStrategy(), null, 4, null);
    }
}
