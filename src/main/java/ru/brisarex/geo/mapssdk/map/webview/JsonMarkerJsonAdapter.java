/*
 * Moshi adapter that reads and writes JsonMarker as a JSON object with seven keys: id and image as
 * strings, coords as a string array, and width, height, offsetX and offsetY as integers. The
 * constructor resolves three delegate adapters from Moshi once, and both directions reuse them.
 * fromJson collects fields in any order into nullable locals and skips unknown keys. After the
 * object closes it requires all seven keys before calling the constructor. toJson writes every key
 * in the same fixed order as the name table.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class JsonMarkerJsonAdapter extends JsonAdapter<JsonMarker> {
    /**
     * Names are in the order the switch cases expect, from 0 for id to 6 for offsetY. Reordering
     * this list would send values to the wrong fields.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;
    /**
     * Adapter for String[], resolved through a generic array type whose component type is String.
     */
    private final JsonAdapter<String[]> arrayOfStringAdapter;
    /**
     * Shared by the four integer fields. Values are unboxed only after the presence checks at the
     * end of fromJson.
     */
    private final JsonAdapter<Integer> intAdapter;

    public JsonMarkerJsonAdapter(Moshi moshi) {
        JsonReader.Options of = JsonReader.Options.of("id", "image", "coords", "width", "height", "offsetX", "offsetY");
        this.options = of;
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        EmptySet noAnnotations = EmptySet.INSTANCE;
        // The name argument only labels errors. The same String adapter also reads and writes
        // image.
        JsonAdapter<String> adapter = moshi.adapter(String.class, noAnnotations, "id");
        this.stringAdapter = adapter;
        JsonAdapter<String[]> adapter2 = moshi.adapter(new Util.GenericArrayTypeImpl(String.class), noAnnotations, "coords");
        this.arrayOfStringAdapter = adapter2;
        JsonAdapter<Integer> adapter3 = moshi.adapter(Integer.TYPE, noAnnotations, "width");
        this.intAdapter = adapter3;
    }

    @Override
    public String toString() {
        String text = new StringBuilder(32).append("GeneratedJsonAdapter(JsonMarker)").toString();
        Intrinsics.checkNotNullExpressionValue(text, "StringBuilder(capacity).\u2026builderAction).toString()");
        return text;
    }

    @Override
    public JsonMarker fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Null marks a key that has not been seen yet. A duplicate key simply overwrites the
        // earlier value, so the last one wins.
        String id = null;
        String image = null;
        String[] coords = null;
        Integer width = null;
        Integer height = null;
        Integer offsetX = null;
        Integer offsetY = null;
        while (reader.hasNext()) {
            // Returns -1 for any key outside the table; that key's whole value is skipped, so
            // extra properties are tolerated.
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    id = this.stringAdapter.fromJson(reader);
                    // An explicit JSON null for a required key fails at once, naming the key,
                    // before the rest of the object is read. The six cases below apply the same
                    // rule.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader);
                    }
                    break;
                case 1:
                    image = this.stringAdapter.fromJson(reader);
                    if (image == null) {
                        throw Util.unexpectedNull("image", "image", reader);
                    }
                    break;
                case 2:
                    coords = this.arrayOfStringAdapter.fromJson(reader);
                    if (coords == null) {
                        throw Util.unexpectedNull("coords", "coords", reader);
                    }
                    break;
                case 3:
                    width = this.intAdapter.fromJson(reader);
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader);
                    }
                    break;
                case 4:
                    height = this.intAdapter.fromJson(reader);
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader);
                    }
                    break;
                case 5:
                    offsetX = this.intAdapter.fromJson(reader);
                    if (offsetX == null) {
                        throw Util.unexpectedNull("offsetX", "offsetX", reader);
                    }
                    break;
                case 6:
                    offsetY = this.intAdapter.fromJson(reader);
                    if (offsetY == null) {
                        throw Util.unexpectedNull("offsetY", "offsetY", reader);
                    }
                    break;
            }
        }
        reader.endObject();
        // Once the object is closed, a local that is still null means its key was absent. Checks
        // run in table order, so the first missing key, for example image, is the one reported.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader);
        }
        if (image == null) {
            throw Util.missingProperty("image", "image", reader);
        }
        if (coords == null) {
            throw Util.missingProperty("coords", "coords", reader);
        }
        if (width == null) {
            throw Util.missingProperty("width", "width", reader);
        }
        // Each count is unboxed right after its presence check, so the constructor receives plain
        // ints.
        int widthValue = width.intValue();
        if (height == null) {
            throw Util.missingProperty("height", "height", reader);
        }
        int heightValue = height.intValue();
        if (offsetX == null) {
            throw Util.missingProperty("offsetX", "offsetX", reader);
        }
        int offsetXValue = offsetX.intValue();
        if (offsetY == null) {
            throw Util.missingProperty("offsetY", "offsetY", reader);
        }
        // For example,
        // {"id":"a","image":"b","coords":["1","2"],"width":10,"height":20,"offsetX":0,"offsetY":-5}
        // yields JsonMarker("a", "b", ["1","2"], 10, 20, 0, -5).
        return new JsonMarker(id, image, coords, widthValue, heightValue, offsetXValue, offsetY.intValue());
    }

    @Override
    public void toJson(JsonWriter writer, JsonMarker jsonMarker) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null marker is refused; the message points to nullSafe for nullable output.
        if (jsonMarker == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // All seven keys are always written, each through the same delegate used for reading, so
        // the output reads back with fromJson. The int fields are boxed for the Integer adapter.
        writer.beginObject();
        writer.name("id");
        this.stringAdapter.toJson(writer, jsonMarker.getId());
        writer.name("image");
        this.stringAdapter.toJson(writer, jsonMarker.getImage());
        writer.name("coords");
        this.arrayOfStringAdapter.toJson(writer, jsonMarker.getCoords());
        writer.name("width");
        this.intAdapter.toJson(writer, Integer.valueOf(jsonMarker.getWidth()));
        writer.name("height");
        this.intAdapter.toJson(writer, Integer.valueOf(jsonMarker.getHeight()));
        writer.name("offsetX");
        this.intAdapter.toJson(writer, Integer.valueOf(jsonMarker.getOffsetX()));
        writer.name("offsetY");
        this.intAdapter.toJson(writer, Integer.valueOf(jsonMarker.getOffsetY()));
        writer.endObject();
    }
}
