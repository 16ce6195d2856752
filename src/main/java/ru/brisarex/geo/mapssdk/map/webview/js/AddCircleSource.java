package ru.brisarex.geo.mapssdk.map.webview.js;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.brisarex.geo.data.LatLon;
import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

import callbacks.Callback2;

/**
 * Adds a circle source around center. JS gets the point as [longitude, latitude], then radius,
 * steps and the quoted id; the result arrives through onResult.
 */
public final class AddCircleSource extends JsMapViewCommand {
    public AddCircleSource(
            LatLon center,
            double radius,
            int steps,
            String id,
            Callback2 onResult
    ) {
        // Example: center lat 55.75 lon 37.62, radius 100, steps 64, id c1 gives
        // controller.addCircleSource([37.62, 55.75], 100.0, 64, 'c1');
        super(
                "controller.addCircleSource(" +
                        "[" + center.getLongitude() + ", " + center.getLatitude() + "], " +
                        radius + ", " +
                        steps + ", '" + id + "'" +
                        ");",
                new NoMergeStrategy(),
                onResult,
                null
        );
        g_2.t(center, "center");
        g_2.t(id, "id");
        g_2.t(onResult, "onResult");
    }
}
