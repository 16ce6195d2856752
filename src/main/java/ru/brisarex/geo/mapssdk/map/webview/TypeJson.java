/*
 * Lists the event types the map page reports, each tied by @Json to the string Moshi reads and
 * writes for it. None has no annotation, so Moshi's enum adapter matches it by its constant name
 * "None". The converter turns Touch into a click event and Load into a MapLoad event.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum TypeJson {
    None,

    @Json(name = "move")
    Move,
    @Json(name = "moveStart")
    MoveStart,
    @Json(name = "moveEnd")
    MoveEnd,

    @Json(name = "zoom")
    Zoom,
    @Json(name = "zoomStart")
    ZoomStart,
    @Json(name = "zoomEnd")
    ZoomEnd,

    @Json(name = "rotate")
    Rotate,
    @Json(name = "rotateStart")
    RotateStart,
    @Json(name = "rotateEnd")
    RotateEnd,

    @Json(name = "touch")
    Touch,

    @Json(name = "clickOnMarker")
    OnMarkerClicked,
    @Json(name = "clickOnCluster")
    OnClusterClicked,

    @Json(name = "allResourcesLoaded")
    AllResourcesLoaded,
    @Json(name = "longPress")
    LongPress,
    @Json(name = "load")
    Load,
    @Json(name = "styleLoad")
    StyleLoad,
}
