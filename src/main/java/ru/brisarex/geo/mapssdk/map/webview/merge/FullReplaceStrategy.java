/*
 * A merge rule in which a newer command of exactly the same class replaces the current one, while
 * any other command leaves it unchanged.
 */
package ru.brisarex.geo.mapssdk.map.webview.merge;

import ru.brisarex.geo.mapssdk.map.webview.js.JsMapViewCommand;

public final class FullReplaceStrategy extends MergeStrategy {

    @Override
    public JsMapViewCommand merge(JsMapViewCommand current, JsMapViewCommand newCommand) {
        return newCommand.getClass() == current.getClass() ? newCommand : current;
    }
}
