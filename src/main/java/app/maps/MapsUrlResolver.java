package app.maps;

import ru.brisarex.geo.mapssdk.IUrlResolver;

/**
 * Both getters return the constants as they are, so changing an endpoint only means editing the
 * constant.
 */
public final class MapsUrlResolver implements IUrlResolver {
    // Settings: the map API and the map page are served beside the app's backend (its stand-in on
    // this machine) unless transport.maps.api / transport.maps.tiles name them (the map provider's
    // own are https://maps.vk.com and https://tiles.maps.vk.com/mobile.html).
    public static final String BASE_URL = System.getProperty("transport.maps.api", ru.cyvezo.transport.BuildConfig.BASE_URLS[0] + "maps");
    public static final String TILES_URL = System.getProperty("transport.maps.tiles", ru.cyvezo.transport.BuildConfig.BASE_URLS[0] + "maps/mobile.html");

    @Override // ru.brisarex.geo.mapssdk.IUrlResolver
    public final String getApiBaseUrl() {
        return BASE_URL;
    }

    @Override // ru.brisarex.geo.mapssdk.IUrlResolver
    public final String getTilesBaseUrl() {
        return TILES_URL;
    }
}
