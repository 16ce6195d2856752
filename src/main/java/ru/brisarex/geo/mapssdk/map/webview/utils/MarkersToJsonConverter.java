/*
 * Turns a list of marker entities into a Base64 string that wraps a JSON array for the web map.
 * The image converter resolves each marker's image source into a MapMarker. That image is then
 * registered with the scheme handler, and the index it returns becomes the marker's image
 * reference in the JSON. Each call to convert makes one addMarker call on the handler per marker,
 * so it changes the handler's state as well as returning text.
 */
package ru.brisarex.geo.mapssdk.map.webview.utils;

import android.util.Base64;

import kotlin.NoWhenBranchMatchedException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ru.brisarex.geo.data.BitmapSrc;
import ru.brisarex.geo.data.ImageSrcValue;
import ru.brisarex.geo.data.MarkerEntity;
import ru.brisarex.geo.data.PresetSrc;
import ru.brisarex.geo.data.ResourceSrc;
import ru.brisarex.geo.mapssdk.map.webview.JsonMarker;
import ru.brisarex.geo.mapssdk.map.webview.SchemeHandler;
import ru.brisarex.geo.mapssdk.map.webview.js.MapMarker;
import ru.brisarex.geo.mapssdk.map.webview.utils.base64converters.MarkerImageToMapMarkerConverter;

public final class MarkersToJsonConverter {
    private final Moshi moshi;
    private final MarkerImageToMapMarkerConverter imageConverter;

    public MarkersToJsonConverter(Moshi moshi, MarkerImageToMapMarkerConverter imageConverter) {
        this.moshi = moshi;
        this.imageConverter = imageConverter;
    }

    public final String convert(List<MarkerEntity> markers, SchemeHandler schemeHandler) {
        // Moshi needs the parameterized List<JsonMarker> type to build one adapter for the whole
        // list rather than for a single marker.
        ParameterizedType listType = Types.newParameterizedType(List.class, JsonMarker.class);
        JsonAdapter<List<JsonMarker>> adapter = moshi.adapter(listType);
        List<JsonMarker> jsonMarkers = new ArrayList<>(markers.size());
        for (MarkerEntity marker : markers) {
            ImageSrcValue imgSrc = marker.getImageSrc();
            MapMarker mapMarker;
            // Bitmaps, preset images and drawable resource ids each go to the matching converter
            // overload. Any other image source subtype throws NoWhenBranchMatchedException, so a
            // new source type needs its own branch here.
            if (imgSrc instanceof BitmapSrc) {
                mapMarker = imageConverter.convert(((BitmapSrc) imgSrc).getBitmap(), marker.getId(),
                        marker.getAlignment());
            } else if (imgSrc instanceof PresetSrc) {
                mapMarker = imageConverter.convert(((PresetSrc) imgSrc).getImage(), marker.getId(),
                        marker.getAlignment());
            } else if (imgSrc instanceof ResourceSrc) {
                mapMarker = imageConverter.convert(((ResourceSrc) imgSrc).getResId(), marker.getId(),
                        marker.getAlignment());
            } else {
                throw new NoWhenBranchMatchedException();
            }
            // The handler returns an Integer index. String.valueOf turns it into text, so a null
            // index would appear as the string "null" in the JSON.
            Integer index = schemeHandler.addMarker(mapMarker.getId(), mapMarker.getImage());
            // Coordinates are written longitude first, e.g. latitude 55.75 and longitude 37.62
            // give ["37.62","55.75"]. Width and height come from the MapMarker in dp, and the
            // offsets come from its alignment.
            jsonMarkers.add(new JsonMarker(
                    mapMarker.getId(),
                    String.valueOf(index),
                    new String[]{
                            String.valueOf(marker.getCoordinates().getLongitude()),
                            String.valueOf(marker.getCoordinates().getLatitude())
                    },
                    mapMarker.getWidth(),
                    mapMarker.getHeight(),
                    mapMarker.getAlignment().get_offsetX(),
                    mapMarker.getAlignment().get_offsetY()
            ));
        }
        String json = adapter.toJson(jsonMarkers);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        // NO_WRAP keeps the Base64 output on one line with no inserted line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
