/*
 * Moshi adapter for GeojsonSource whose writing side routes through the default sourceToJson of
 * MapSourceAdapter. The adapter keeps no fields of its own, so one instance can serve any number
 * of writes.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import com.squareup.moshi.ToJson;

import ru.brisarex.geo.data.layers.GeojsonSource;
import ru.brisarex.geo.data.layers.MapDataSource;

public final class JsonGeojsonSourceAdapter extends JsonAdapter<GeojsonSource> implements MapSourceAdapter {
    @Override
    @FromJson
    public GeojsonSource fromJson(JsonReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return null;
    }

    @Override
    public void sourceToJson(JsonWriter writer, MapDataSource source) throws IOException {
        // DefaultImpls holds the compiled Kotlin default body of the interface method, and this
        // adapter passes itself as the receiver.
        MapSourceAdapter.DefaultImpls.sourceToJson(this, writer, source);
    }

    @Override
    @ToJson
    public void toJson(JsonWriter writer, GeojsonSource source) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // The source is treated as a MapDataSource, so all source types share the same output
        // path.
        sourceToJson(writer, source);
    }
}
