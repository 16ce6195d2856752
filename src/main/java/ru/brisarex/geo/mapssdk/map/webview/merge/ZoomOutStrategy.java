/*
 * Merges a later zoom command into a pending ZoomOut. Steps in the same direction add, opposite
 * steps subtract, and an absolute SetZoom replaces it.
 */
package ru.brisarex.geo.mapssdk.map.webview.merge;

import ru.brisarex.geo.mapssdk.map.webview.js.JsMapViewCommand;
import ru.brisarex.geo.mapssdk.map.webview.js.SetZoom;
import ru.brisarex.geo.mapssdk.map.webview.js.ZoomIn;
import ru.brisarex.geo.mapssdk.map.webview.js.ZoomOut;

public final class ZoomOutStrategy extends MergeStrategy {

    @Override
    public JsMapViewCommand merge(JsMapViewCommand current, JsMapViewCommand newCommand) {
        // The cast throws ClassCastException if the current command is anything other than a
        // ZoomOut.
        ZoomOut currentZoomOut = (ZoomOut) current;
        JsMapViewCommand jsMapViewCommand = current;
        if (newCommand instanceof ZoomIn) {
            // A ZoomIn reduces the outward step, so ZoomOut(1) followed by ZoomIn(3) yields
            // ZoomOut(-2) with the newer command's animation flag.
            float newStep = currentZoomOut.getStep() - ((ZoomIn) newCommand).getStep();
            boolean animated = ((ZoomIn) newCommand).getAnimated();
            float step = newStep;
            jsMapViewCommand = new ZoomOut(step, animated);
        } else if (newCommand instanceof ZoomOut) {
            float newStep2 = currentZoomOut.getStep() + ((ZoomOut) newCommand).getStep();
            boolean animated2 = ((ZoomOut) newCommand).getAnimated();
            float step2 = newStep2;
            jsMapViewCommand = new ZoomOut(step2, animated2);
        } else if (newCommand instanceof SetZoom) {
            jsMapViewCommand = newCommand;
        }
        return jsMapViewCommand;
    }
}
