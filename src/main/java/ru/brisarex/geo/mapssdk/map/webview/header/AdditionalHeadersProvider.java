package ru.brisarex.geo.mapssdk.map.webview.header;

import java.util.Map;

import models.CardAddRequest;

import collections.MapUtils;

/**
 * Supplies extra HTTP headers for the map WebView: one pair, X-Maps-Platform set to android.
 */
public final class AdditionalHeadersProvider {

    public final Map<String, String> getHeaders() {
        return MapUtils.singletonMap(new CardAddRequest("X-Maps-Platform", "android"));
    }
}
