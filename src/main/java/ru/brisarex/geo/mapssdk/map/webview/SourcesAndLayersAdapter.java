/*
 * Serializes a list to a JSON string with the injected Moshi; the raw List adapter writes each
 * element through the adapter Moshi finds for that element's runtime class.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public final class SourcesAndLayersAdapter {
    private final Moshi moshi;

    public SourcesAndLayersAdapter(final Moshi moshi) {
        this.moshi = moshi;
    }

    public final String toJson(final List<?> list) {
        final JsonAdapter<List> adapter = moshi.adapter(List.class);

        final String result = adapter.toJson(list);

        return result;
    }
}
