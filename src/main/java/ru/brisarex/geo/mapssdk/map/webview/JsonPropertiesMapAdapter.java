package ru.brisarex.geo.mapssdk.map.webview;

import androidx.vectordrawable.graphics.drawable.g_2;

import com.squareup.moshi.Moshi;

import java.util.Map;

public final class JsonPropertiesMapAdapter {

    private final Moshi moshi;

    public JsonPropertiesMapAdapter(Moshi moshi) {
        g_2.t(moshi, "moshi");
        this.moshi = moshi;
    }

    /**
     * @param map map to serialize
     * @return json string of serialized map
     */
    public final String toJson(Map<String, ? extends Object> map) {
        g_2.t(map, "map");
        // A raw Map adapter writes each value according to its runtime type. A new adapter is
        // requested on every call.
        String json = moshi.adapter(Map.class).toJson(map);
        g_2.s(json, "moshi.adapter(Map::class.java).toJson(map)");
        return json;
    }
}
