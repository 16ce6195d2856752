/*
 * Builds a JavaScript command that asks the controller to add a marker cluster from serialized
 * marker data, with a radius and two colors.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class AddCluster extends JsMapViewCommand {
    public AddCluster(
            String markersData,
            String id,
            int radius,
            String textColor,
            String circleColor
    ) {
        // The script takes the colors in the opposite order from the constructor: circleColor
        // comes before textColor. Every string argument is placed inside single quotes exactly as
        // given.
        super(
                ("controller.addCluster(" +
                        "'" + markersData + "', " +
                        "'" + id + "', " +
                        radius + ", " +
                        "'" + circleColor + "', " +
                        "'" + textColor + "'" +
                        ");"),
                new NoMergeStrategy(),
                null,
                4,
                null
        );
        Intrinsics.checkNotNullParameter(markersData, "markersData");
        Intrinsics.checkNotNullParameter(id, "id");
    }
}
