/*
 * Converts JsResultScreenLocation to and from a JSON object with x and y number fields using
 * Moshi. fromJson reads the keys in any order, skips unknown ones, and throws when either field is
 * missing or null. toJson writes x and then y. One double adapter and one key table serve both
 * directions.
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

public final class JsResultScreenLocationJsonAdapter extends JsonAdapter<JsResultScreenLocation> {
    /**
     * A single primitive-double adapter, shared by both fields; "x" only labels the property in
     * error messages.
     */
    private final JsonAdapter<Double> doubleAdapter;
    /**
     * Key table: selectName gives 0 for x, 1 for y and -1 for anything else.
     */
    private final JsonReader.Options options;

    public JsResultScreenLocationJsonAdapter(Moshi moshi) {
        Set set;
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("x", "y");
        set = EmptySet.INSTANCE;
        this.doubleAdapter = moshi.adapter(Double.TYPE, set, "x");
    }

    /**
     * Returns a constant debugging label.
     */
    @Override // com.squareup.moshi.JsonAdapter
    public String toString() {
        StringBuilder sb = new StringBuilder(44);
        sb.append("GeneratedJsonAdapter(JsResultScreenLocation)");
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    @Override // com.squareup.moshi.JsonAdapter
    public JsResultScreenLocation fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Double x = null;
        Double y = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                if (selectName != 0) {
                    if (selectName == 1) {
                        y = this.doubleAdapter.fromJson(reader);
                        if (y == null) {
                            throw Util.unexpectedNull("y", "y", reader);
                        }
                    }
                } else {
                    x = this.doubleAdapter.fromJson(reader);
                    if (x == null) {
                        throw Util.unexpectedNull("x", "x", reader);
                    }
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // x is checked before y, so an empty object reports x as the missing property.
        if (x == null) {
            throw Util.missingProperty("x", "x", reader);
        }
        double doubleValue = x.doubleValue();
        if (y != null) {
            return new JsResultScreenLocation(doubleValue, y.doubleValue());
        }
        throw Util.missingProperty("y", "y", reader);
    }

    /**
     * Null input throws a NullPointerException instead of writing JSON null.
     */
    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter writer, JsResultScreenLocation jsResultScreenLocation) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (jsResultScreenLocation == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("x");
        this.doubleAdapter.toJson(writer, Double.valueOf(jsResultScreenLocation.getX()));
        writer.name("y");
        this.doubleAdapter.toJson(writer, Double.valueOf(jsResultScreenLocation.getY()));
        writer.endObject();
    }
}
