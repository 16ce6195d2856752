/*
 * Builds the JavaScript call that sets an absolute zoom level. It keeps the zoom and the animation
 * flag so SetZoomStrategy can fold later relative zoom steps into a new absolute level.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.SetZoomStrategy;

public final class SetZoom extends JsMapViewCommand {
    private final boolean animated;
    private final float zoom;

    public SetZoom(float zoom, boolean animated) {
        super(
            "controller.setZoom(" + zoom + ", " + animated + ");",
            new SetZoomStrategy(),
            null,
            4,
            null
        );
        this.zoom = zoom;
        this.animated = animated;
    }

    public final boolean getAnimated() {
        return this.animated;
    }

    public final float getZoom() {
        return this.zoom;
    }
}
