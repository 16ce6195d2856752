/*
 * Builds the JavaScript call that zooms in by a relative step. It keeps the step and the flag so
 * merge strategies can combine later steps; for example, ZoomIn(1) followed by ZoomIn(2) gives a
 * step of 3.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.ZoomInStrategy;

public final class ZoomIn extends JsMapViewCommand {
    private final boolean animated;
    private final float step;

    public ZoomIn(float step, boolean animated) {
        super(
            "controller.zoomIn(" + step + ", " + animated + ");",
            new ZoomInStrategy(),
            null,
            4,
            null
        );
        this.step = step;
        this.animated = animated;
    }

    public final boolean getAnimated() {
        return this.animated;
    }

    public final float getStep() {
        return this.step;
    }
}
