/*
 * Merges a later zoom command into a pending absolute SetZoom. Relative steps are applied to its
 * level, a new SetZoom replaces it, and any other command keeps it.
 */
package ru.brisarex.geo.mapssdk.map.webview.merge;

import ru.brisarex.geo.mapssdk.map.webview.js.JsMapViewCommand;
import ru.brisarex.geo.mapssdk.map.webview.js.SetZoom;
import ru.brisarex.geo.mapssdk.map.webview.js.ZoomIn;
import ru.brisarex.geo.mapssdk.map.webview.js.ZoomOut;

public final class SetZoomStrategy extends MergeStrategy {

    @Override
    public JsMapViewCommand merge(JsMapViewCommand current, JsMapViewCommand newCommand) {
        // The cast throws ClassCastException if the current command is anything other than a
        // SetZoom.
        SetZoom currentZoom = (SetZoom) current;
        JsMapViewCommand jsMapViewCommand = current;
        if (newCommand instanceof ZoomIn) {
            float newZoom = currentZoom.getZoom() + ((ZoomIn) newCommand).getStep();
            // The queued command's animation flag is kept, not the new step's, so SetZoom(10)
            // followed by ZoomIn(2) gives SetZoom(12) with the old flag.
            boolean animated = currentZoom.getAnimated();
            float zoom = newZoom;
            jsMapViewCommand = new SetZoom(zoom, animated);
        } else if (newCommand instanceof ZoomOut) {
            float newZoom2 = currentZoom.getZoom() - ((ZoomOut) newCommand).getStep();
            boolean animated2 = currentZoom.getAnimated();
            float zoom2 = newZoom2;
            jsMapViewCommand = new SetZoom(zoom2, animated2);
        } else if (newCommand instanceof SetZoom) {
            jsMapViewCommand = newCommand;
        }
        return jsMapViewCommand;
    }
}
