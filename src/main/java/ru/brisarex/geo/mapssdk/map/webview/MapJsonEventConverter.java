/*
 * Turns a JsonEvent parsed from the map page into the matching MapViewEvent subtype by switching
 * on the event's type. Camera events copy the user-initiated flag together with position, zoom,
 * scale, bearing or visible bounds. Click events copy the geographic point, plus a marker id or a
 * screen point. Load-type events and unmatched types read nothing from the source. A null source
 * yields a None event, so callers get a non-null result whenever no exception is raised.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import ru.brisarex.geo.data.LatLon;
import ru.brisarex.geo.data.MapBounds;
import ru.brisarex.geo.data.ScreenLocation;
import ru.brisarex.geo.mapssdk.map.event.AllResourcesLoaded;
import ru.brisarex.geo.mapssdk.map.event.MapLoad;
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent;
import ru.brisarex.geo.mapssdk.map.event.MapViewEventConverter;
import ru.brisarex.geo.mapssdk.map.event.Move;
import ru.brisarex.geo.mapssdk.map.event.MoveEnd;
import ru.brisarex.geo.mapssdk.map.event.MoveStart;
import ru.brisarex.geo.mapssdk.map.event.None;
import ru.brisarex.geo.mapssdk.map.event.OnClusterClicked;
import ru.brisarex.geo.mapssdk.map.event.OnMapClicked;
import ru.brisarex.geo.mapssdk.map.event.OnMapLongClicked;
import ru.brisarex.geo.mapssdk.map.event.OnMarkerClicked;
import ru.brisarex.geo.mapssdk.map.event.Rotate;
import ru.brisarex.geo.mapssdk.map.event.RotateEnd;
import ru.brisarex.geo.mapssdk.map.event.RotateStart;
import ru.brisarex.geo.mapssdk.map.event.StyleLoaded;
import ru.brisarex.geo.mapssdk.map.event.Zoom;
import ru.brisarex.geo.mapssdk.map.event.ZoomEnd;
import ru.brisarex.geo.mapssdk.map.event.ZoomStart;

public final class MapJsonEventConverter implements MapViewEventConverter<JsonEvent> {
    @Override
    public MapViewEvent convert(final JsonEvent source) {
        // A missing source is reported as None, with the same fixed constructor arguments used for
        // the other events that carry no data.
        if (source == null) {
            return new None(false, 1, null);
        }

        MapViewEvent event;
        // Nothing here is caught, so every getter a case uses must return a value for that event
        // type. A missing coords, bounds or screen-coordinate array raises NullPointerException
        // out of convert.
        switch (source.getType()) {
            case Move:
                // Bounds are built southwest corner first, then northeast. For example, southwest
                // (55.5, 37.3) and northeast (55.9, 37.9) become MapBounds(LatLon(55.5, 37.3),
                // LatLon(55.9, 37.9)).
                event = new Move(
                        source.getUserInitiated(),
                        source.getCoords().getLat(),
                        source.getCoords().getLng(),
                        source.getZoom(),
                        new MapBounds(
                                new LatLon(
                                        source.getBounds().getSouthwest().getLat(),
                                        source.getBounds().getSouthwest().getLng()
                                ),
                                new LatLon(
                                        source.getBounds().getNortheast().getLat(),
                                        source.getBounds().getNortheast().getLng()
                                )
                        )
                );
                break;
            case MoveStart:
                // MoveStart and MoveEnd are built from exactly the same fields as Move, so a
                // change to one of these three branches usually has to be made in all of them.
                event = new MoveStart(
                        source.getUserInitiated(),
                        source.getCoords().getLat(),
                        source.getCoords().getLng(),
                        source.getZoom(),
                        new MapBounds(
                                new LatLon(
                                        source.getBounds().getSouthwest().getLat(),
                                        source.getBounds().getSouthwest().getLng()
                                ),
                                new LatLon(
                                        source.getBounds().getNortheast().getLat(),
                                        source.getBounds().getNortheast().getLng()
                                )
                        )
                );
                break;
            case MoveEnd:
                event = new MoveEnd(
                        source.getUserInitiated(),
                        source.getCoords().getLat(),
                        source.getCoords().getLng(),
                        source.getZoom(),
                        new MapBounds(
                                new LatLon(
                                        source.getBounds().getSouthwest().getLat(),
                                        source.getBounds().getSouthwest().getLng()
                                ),
                                new LatLon(
                                        source.getBounds().getNortheast().getLat(),
                                        source.getBounds().getNortheast().getLng()
                                )
                        )
                );
                break;
            // The three zoom events carry only the zoom level and the scale, with no position or
            // bounds.
            case Zoom:
                event = new Zoom(
                        source.getUserInitiated(),
                        source.getZoom(),
                        source.getScale()
                );
                break;
            case ZoomStart:
                event = new ZoomStart(
                        source.getUserInitiated(),
                        source.getZoom(),
                        source.getScale()
                );
                break;
            case ZoomEnd:
                event = new ZoomEnd(
                        source.getUserInitiated(),
                        source.getZoom(),
                        source.getScale()
                );
                break;
            // The three rotate events carry only the bearing.
            case Rotate:
                event = new Rotate(
                        source.getUserInitiated(),
                        source.getBearing()
                );
                break;
            case RotateStart:
                event = new RotateStart(
                        source.getUserInitiated(),
                        source.getBearing()
                );
                break;
            case RotateEnd:
                event = new RotateEnd(
                        source.getUserInitiated(),
                        source.getBearing()
                );
                break;
            // A marker click passes the marker id ahead of the coordinates, while a cluster click
            // below has no id and carries only its position.
            case OnMarkerClicked:
                event = new OnMarkerClicked(
                        source.getUserInitiated(),
                        source.getMarkerId(),
                        source.getCoords().getLat(),
                        source.getCoords().getLng()
                );
                break;
            case OnClusterClicked:
                event = new OnClusterClicked(
                        source.getUserInitiated(),
                        source.getCoords().getLat(),
                        source.getCoords().getLng()
                );
                break;
            // AllResourcesLoaded, Load and StyleLoad ignore every field of the source and reuse
            // the fixed arguments that None uses.
            case AllResourcesLoaded:
                event = new AllResourcesLoaded(false, 1, null);
                break;
            // Touch becomes a click event. The screen point is taken from the first two entries of
            // the array, so the array needs at least two entries or an
            // ArrayIndexOutOfBoundsException is raised; for example, [120.0, 340.0] gives
            // ScreenLocation(120.0, 340.0).
            case Touch:
                event = new OnMapClicked(
                        source.getUserInitiated(),
                        source.getCoords().getLat(),
                        source.getCoords().getLng(),
                        new ScreenLocation(source.getScreenCoords()[0], source.getScreenCoords()[1])
                );
                break;
            // LongPress is built the same way as Touch, with the same coordinate and screen-array
            // requirements.
            case LongPress:
                event = new OnMapLongClicked(
                        source.getUserInitiated(),
                        source.getCoords().getLat(),
                        source.getCoords().getLng(),
                        new ScreenLocation(source.getScreenCoords()[0], source.getScreenCoords()[1])
                );
                break;
            case Load:
                event = new MapLoad(false, 1, null);
                break;
            case StyleLoad:
                event = new StyleLoaded(false, 1, null);
                break;
            // The None type and any type without its own case fall through to a None event.
            default:
                event = new None(false, 1, null);
        }

        return event;
    }
}
