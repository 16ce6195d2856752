/*
 * Parses JSON text into the two JS result types with the Moshi instance given to the constructor.
 * Each call asks Moshi again for the adapter of the target class, and no state is kept between
 * calls.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Moshi;

import java.io.IOException;

import ru.brisarex.geo.mapssdk.map.webview.js.JsResultGetCoordinates;
import ru.brisarex.geo.mapssdk.map.webview.js.JsResultScreenLocation;

public final class JsResultsConverter {
    private final Moshi moshi;

    public JsResultsConverter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.moshi = moshi;
    }

    public final JsResultGetCoordinates convertToJsResultGetCoordinates(String json) throws IOException {
        Intrinsics.checkNotNullParameter(json, "json");
        // Malformed JSON surfaces as an IOException, or as Moshi's data exception when the shape
        // does not match the class.
        return (JsResultGetCoordinates) moshi.adapter(JsResultGetCoordinates.class).fromJson(json);
    }

    public final JsResultScreenLocation convertToJsResultScreenLocation(String json) throws IOException {
        Intrinsics.checkNotNullParameter(json, "json");
        // Same path as the coordinates variant, with the screen-location class as the target.
        return (JsResultScreenLocation) moshi.adapter(JsResultScreenLocation.class).fromJson(json);
    }
}
