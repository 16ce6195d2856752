/*
 * Builds the JavaScript call that zooms out by a relative step, keeping the step and the flag for
 * merging. ZoomOutStrategy turns ZoomOut(3) followed by ZoomIn(1) into ZoomOut(2).
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import ru.brisarex.geo.mapssdk.map.webview.merge.ZoomOutStrategy;

public final class ZoomOut extends JsMapViewCommand {
    private final boolean animated;
    private final float step;

    public ZoomOut(float step, boolean animated) {
        super(
            "controller.zoomOut(" + step + ", " + animated + ");",
            new ZoomOutStrategy(),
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
