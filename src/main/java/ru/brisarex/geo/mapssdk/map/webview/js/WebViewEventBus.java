/*
 * Receives messages that scripts in the WebView post as JSON and decodes each one with Moshi into
 * a JsonEvent. It then converts that into a MapViewEvent and hands it to the base bus, which
 * starts from a None event.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.squareup.moshi.JsonAdapter;

import ru.brisarex.geo.mapssdk.eventbus.BaseEventBus;
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent;
import ru.brisarex.geo.mapssdk.map.event.MapViewEventConverter;
import ru.brisarex.geo.mapssdk.map.event.None;
import ru.brisarex.geo.mapssdk.map.webview.JsonEvent;

public final class WebViewEventBus extends BaseEventBus<MapViewEvent> {
    private final JsonAdapter<JsonEvent> adapter;
    private final MapViewEventConverter<JsonEvent> jsonConverter;

    public WebViewEventBus(MapViewEventConverter<JsonEvent> jsonConverter, JsonAdapter<JsonEvent> adapter, Handler callbackHandler) {
        super(callbackHandler, new None(false, 1, null));
        this.jsonConverter = jsonConverter;
        this.adapter = adapter;
    }

    /**
     * The annotation exposes this method to page scripts, and WebView calls it on its own
     * background thread. A malformed message makes fromJson throw IOException.
     */
    @JavascriptInterface
    public final void postMessage(String msg) throws java.io.IOException {
        setNewEvent(this.jsonConverter.convert(this.adapter.fromJson(msg)));
    }
}
