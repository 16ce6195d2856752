/*
 * Moshi adapter for FillLayer whose writing side forwards to the shared layerToJson routine of
 * MapLayerAdapter. JsonLineLayerAdapter in this document follows the same pattern.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import ru.brisarex.geo.data.layers.FillLayer;
import ru.brisarex.geo.data.layers.Layer;

public final class JsonFillLayerAdapter extends JsonAdapter<FillLayer> implements MapLayerAdapter {

    @Override
    @FromJson
    public FillLayer fromJson(JsonReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        return null;
    }

    @Override
    public void layerToJson(JsonWriter writer, Layer layer) {
        // Kotlin places interface default bodies in DefaultImpls, so this override calls them
        // directly and supplies this as the receiver.
        MapLayerAdapter.DefaultImpls.layerToJson(this, writer, layer);
    }

    @Override
    @ToJson
    public void toJson(JsonWriter writer, FillLayer layer) {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // The FillLayer is handed on as a plain Layer; any fill-specific output depends on that
        // shared routine.
        layerToJson(writer, layer);
    }
}
