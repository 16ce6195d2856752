package ru.brisarex.geo.mapssdk.map.webview;

import androidx.vectordrawable.graphics.drawable.g_2;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import ru.brisarex.geo.data.layers.MapDataSource;
import ru.brisarex.geo.data.layers.PolylineSource;

public final class JsonPolylineSourceAdapter extends JsonAdapter<PolylineSource> implements MapSourceAdapter {
    @Override
    @FromJson
    public PolylineSource fromJson(JsonReader reader) {
        g_2.t(reader, "reader");
        return null;
    }

    @Override
    public void sourceToJson(JsonWriter writer, MapDataSource source) {
        MapSourceAdapter.DefaultImpls.sourceToJson(this, writer, source);
    }

    @Override
    @ToJson
    public void toJson(JsonWriter writer, PolylineSource source) {
        g_2.t(writer, "writer");
        sourceToJson(writer, source);
    }
}
