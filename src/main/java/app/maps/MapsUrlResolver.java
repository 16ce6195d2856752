package app.maps;

import ru.brisarex.geo.mapssdk.IUrlResolver;

/**
 * Both getters return the constants as they are, so changing an endpoint only means editing the
 * constant.
 */
public final class MapsUrlResolver implements IUrlResolver {
    public static final String BASE_URL = "https://maps.vk.com";
    public static final String TILES_URL = "https://tiles.maps.vk.com/mobile.html";

    @Override // ru.brisarex.geo.mapssdk.IUrlResolver
    public final String getApiBaseUrl() {
        return BASE_URL;
    }

    @Override // ru.brisarex.geo.mapssdk.IUrlResolver
    public final String getTilesBaseUrl() {
        return TILES_URL;
    }
}
