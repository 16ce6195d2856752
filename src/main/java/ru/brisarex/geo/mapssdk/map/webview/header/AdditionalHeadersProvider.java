/*
 * Supplies a fixed one-entry header map that tags requests with the Android platform value.
 */
package ru.brisarex.geo.mapssdk.map.webview.header;

import java.util.Map;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class AdditionalHeadersProvider {

    public final Map<String, String> getHeaders() {
        return MapsKt.mapOf(new Pair<>("X-Maps-Platform", "android"));
    }
}
