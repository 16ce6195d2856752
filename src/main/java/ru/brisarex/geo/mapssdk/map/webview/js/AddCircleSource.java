/*
 * Builds a JavaScript command that asks the page's controller to add a circle source around a
 * point, and hands the script's string result to the onResult callback.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.LatLon;
import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

import kotlin.jvm.functions.Function1;

public final class AddCircleSource extends JsMapViewCommand {
    public AddCircleSource(
            LatLon center,
            double radius,
            int steps,
            String id,
            Function1<? super String, kotlin.Unit> onResult
    ) {
        // The center goes out longitude first. For example, lat 55.75, lon 37.62, radius 500.0, 64
        // steps and id c1 give controller.addCircleSource([37.62, 55.75], 500.0, 64, 'c1');.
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
        Intrinsics.checkNotNullParameter(center, "center");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(onResult, "onResult");
    }
}
