/*
 * A merge rule that always keeps the queued command unchanged, whatever the newer command is.
 */
package ru.brisarex.geo.mapssdk.map.webview.merge;

import ru.brisarex.geo.mapssdk.map.webview.js.JsMapViewCommand;

public final class NoMergeStrategy extends MergeStrategy {

    @Override
    public JsMapViewCommand merge(JsMapViewCommand current, JsMapViewCommand newCommand) {
        return current;
    }
}
