/*
 * Moshi adapter for PolylineSource whose writing side delegates to the default sourceToJson of
 * MapSourceAdapter, passing this adapter along. Like the other source adapters here, it holds no
 * state.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import com.squareup.moshi.ToJson;

import ru.brisarex.geo.data.layers.MapDataSource;
import ru.brisarex.geo.data.layers.PolylineSource;

public final class JsonPolylineSourceAdapter extends JsonAdapter<PolylineSource> implements MapSourceAdapter {
    @Override
    @FromJson
    public PolylineSource fromJson(JsonReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return null;
    }

    @Override
    public void sourceToJson(JsonWriter writer, MapDataSource source) throws IOException {
        // The compiled Kotlin default body of the interface lives in DefaultImpls, so the call is
        // forwarded explicitly with this as the receiver.
        MapSourceAdapter.DefaultImpls.sourceToJson(this, writer, source);
    }

    @Override
    @ToJson
    public void toJson(JsonWriter writer, PolylineSource source) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // The PolylineSource is passed on as a MapDataSource; all of its output comes from the
        // shared routine.
        sourceToJson(writer, source);
    }
}
