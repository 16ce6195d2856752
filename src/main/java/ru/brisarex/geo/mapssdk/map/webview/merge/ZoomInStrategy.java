/*
 * Merges a later zoom command into a pending ZoomIn by combining the steps. An absolute SetZoom
 * replaces it, and any other command keeps it.
 */
package ru.brisarex.geo.mapssdk.map.webview.merge;

import ru.brisarex.geo.mapssdk.map.webview.js.JsMapViewCommand;
import ru.brisarex.geo.mapssdk.map.webview.js.SetZoom;
import ru.brisarex.geo.mapssdk.map.webview.js.ZoomIn;
import ru.brisarex.geo.mapssdk.map.webview.js.ZoomOut;

public final class ZoomInStrategy extends MergeStrategy {

    @Override
    public JsMapViewCommand merge(JsMapViewCommand current, JsMapViewCommand newCommand) {
        ZoomIn currentZoomIn = (ZoomIn) current;
        JsMapViewCommand jsMapViewCommand = current;
        if (newCommand instanceof ZoomIn) {
            float newStep = currentZoomIn.getStep() + ((ZoomIn) newCommand).getStep();
            // Unlike SetZoomStrategy, this rule takes the animation flag from the newer command.
            boolean animated = ((ZoomIn) newCommand).getAnimated();
            float step = newStep;
            jsMapViewCommand = new ZoomIn(step, animated);
        } else if (newCommand instanceof ZoomOut) {
            // A zoom-out step is subtracted but the result stays a ZoomIn, so ZoomIn(2) followed
            // by ZoomOut(3) yields ZoomIn(-1) with the newer command's flag.
            float newStep2 = currentZoomIn.getStep() - ((ZoomOut) newCommand).getStep();
            boolean animated2 = ((ZoomOut) newCommand).getAnimated();
            float step2 = newStep2;
            jsMapViewCommand = new ZoomIn(step2, animated2);
        } else if (newCommand instanceof SetZoom) {
            jsMapViewCommand = newCommand;
        }
        return jsMapViewCommand;
    }
}
