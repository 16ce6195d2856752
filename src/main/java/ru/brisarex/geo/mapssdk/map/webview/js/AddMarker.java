/*
 * Builds a JavaScript command that places a marker at a map location, using the marker's id,
 * alignment, size and alignment offsets.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.MapLocation;
import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class AddMarker extends JsMapViewCommand {
    public AddMarker(MapLocation coordinates, MapMarker mapMarker, int index) {
        // Coordinates go out as [longitude, latitude]. The index is quoted, so it reaches the
        // script as a string, while width, height and the two offsets are unquoted numbers. For
        // example, index 3 produces '3'.
        super(
                "controller.addMarker(" +
                        "'" + mapMarker.getId() + "', " +
                        "[" + coordinates.getLongitude() + ", " + coordinates.getLatitude() + "], " +
                        "'" + index + "','" + mapMarker.getAlignment().getValue() + "', " +
                        mapMarker.getWidth() + ", " + mapMarker.getHeight() + ", " +
                        mapMarker.getAlignment().get_offsetX() + ", " + mapMarker.getAlignment().get_offsetY() +
                        ");",
                new NoMergeStrategy(),
                null,
                4,
                null
        );
        Intrinsics.checkNotNullParameter(coordinates, "coordinates");
        Intrinsics.checkNotNullParameter(mapMarker, "mapMarker");
    }
}
