/*
 * Converts JsResultGetCoordinates to and from a JSON object with lat and lng number fields using
 * Moshi. fromJson scans the keys in any order, skips unknown ones, and requires both fields to be
 * present and non-null before it builds the result. toJson writes lat and then lng. Both
 * directions share one double adapter and one precomputed key table.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Set;

import kotlin.collections.EmptySet;

public final class JsResultGetCoordinatesJsonAdapter extends JsonAdapter<JsResultGetCoordinates> {
    /**
     * A single adapter for primitive doubles, used for both fields; the "latitude" argument only
     * names the property in error messages.
     */
    private final JsonAdapter<Double> doubleAdapter;
    /**
     * Precomputed key table: selectName returns 0 for lat, 1 for lng and -1 for any other key.
     */
    private final JsonReader.Options options;

    public JsResultGetCoordinatesJsonAdapter(Moshi moshi) {
        Set set;
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("lat", "lng");
        set = EmptySet.INSTANCE;
        this.doubleAdapter = moshi.adapter(Double.TYPE, set, "latitude");
    }

    /**
     * Returns a fixed label for debugging; the value never varies.
     */
    @Override // com.squareup.moshi.JsonAdapter
    public String toString() {
        StringBuilder sb = new StringBuilder(44);
        sb.append("GeneratedJsonAdapter(JsResultGetCoordinates)");
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    @Override // com.squareup.moshi.JsonAdapter
    public JsResultGetCoordinates fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Double latitude = null;
        Double longitude = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName == 1) {
                        longitude = this.doubleAdapter.fromJson(reader);
                        if (longitude == null) {
                            throw Util.unexpectedNull("longitude", "lng", reader);
                        }
                    }
                } else {
                    latitude = this.doubleAdapter.fromJson(reader);
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "lat", reader);
                    }
                }
            } else {
                // Unknown keys are skipped together with their values, so extra fields from the
                // script are ignored.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Latitude is checked first, so when both fields are missing the error names latitude.
        if (latitude == null) {
            throw Util.missingProperty("latitude", "lat", reader);
        }
        double doubleValue = latitude.doubleValue();
        if (longitude != null) {
            return new JsResultGetCoordinates(doubleValue, longitude.doubleValue());
        }
        throw Util.missingProperty("longitude", "lng", reader);
    }

    /**
     * A null value throws at once; writing a nullable value requires wrapping this adapter with
     * nullSafe().
     */
    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter writer, JsResultGetCoordinates jsResultGetCoordinates) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (jsResultGetCoordinates == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("lat");
        this.doubleAdapter.toJson(writer, Double.valueOf(jsResultGetCoordinates.getLatitude()));
        writer.name("lng");
        this.doubleAdapter.toJson(writer, Double.valueOf(jsResultGetCoordinates.getLongitude()));
        writer.endObject();
    }
}
