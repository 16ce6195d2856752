/*
 * Turns a string-keyed map into a JSON string with the raw Map adapter of the Moshi instance given
 * to the constructor.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Moshi;

import java.util.Map;

public final class JsonPropertiesMapAdapter {

    private final Moshi moshi;

    public JsonPropertiesMapAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.moshi = moshi;
    }

    /**
     * @param map map to serialize
     * @return json string of serialized map
     */
    public final String toJson(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        // Because Map.class is raw, each value is written according to its runtime type. A value
        // whose type this Moshi cannot adapt makes the call fail.
        String json = moshi.adapter(Map.class).toJson(map);
        Intrinsics.checkNotNullExpressionValue(json, "moshi.adapter(Map::class.java).toJson(map)");
        return json;
    }
}
