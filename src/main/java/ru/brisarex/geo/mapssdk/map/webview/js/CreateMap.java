/*
 * Builds the first script for the page, which creates the map from the SDK configuration and a
 * base API address.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.MapViewConfig;
import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class CreateMap extends JsMapViewCommand {
    public CreateMap(MapViewConfig config, String baseApiUrl) {
        // Unlike the other commands, this one assigns a global var map from createMap rather than
        // calling controller. The options carry the API key as the access token, the center as
        // [longitude, latitude], the style name and the zoom level.
        super("var map = createMap({accessToken: '" + config.getApiKey() + "'," +
                "baseApiUrl: '" + baseApiUrl + "'," +
                "center: [" + config.getStartOptions().getCenter().getLongitude() + ", " + config.getStartOptions().getCenter().getLatitude() + "]," +
                "style: '" + config.getStartOptions().getStyle().getStyleName() + "'," +
                "zoom: " + config.getStartOptions().getZoomLevel() + "});",
                new NoMergeStrategy(),
                null,
                4,
                null);
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(baseApiUrl, "baseApiUrl");
    }
}
