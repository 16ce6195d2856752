/*
 * Defines how a queued command combines with a newer one, returning the command to keep.
 */
package ru.brisarex.geo.mapssdk.map.webview.merge;

import ru.brisarex.geo.mapssdk.map.webview.js.JsMapViewCommand;

public abstract class MergeStrategy {
    public abstract JsMapViewCommand merge(JsMapViewCommand current, JsMapViewCommand newCommand);
}
