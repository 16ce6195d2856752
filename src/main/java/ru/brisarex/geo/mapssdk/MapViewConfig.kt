package ru.brisarex.geo.mapssdk

import ru.brisarex.geo.data.CompassLocationMode
import ru.brisarex.geo.data.LatLon
import ru.brisarex.geo.data.MapStyle

/**
 * Settings every map of the process starts from (mapGlobalConfig): the API key sent to the map
 * page and the start options.
 */
data class MapViewConfig(
    val apiKey: String = "",
    val startOptions: StartOptions = StartOptions()
) {
    data class StartOptions(
        val center: LatLon = LatLon(DEFAULT_LATITUDE, DEFAULT_LONGITUDE),
        val zoomLevel: Double = DEFAULT_ZOOM,
        val style: MapStyle = MapStyle.MAIN,
        val compassLocationMode: CompassLocationMode = CompassLocationMode.FreeArrow,
        val logoConfig: LogoConfig = LogoConfig()
    )

    companion object {
        private const val DEFAULT_LATITUDE = 55.7558
        private const val DEFAULT_LONGITUDE = 37.6173
        private const val DEFAULT_ZOOM = 10.0

        val DEFAULT = MapViewConfig()
    }
}
