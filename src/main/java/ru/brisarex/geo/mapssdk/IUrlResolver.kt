package ru.brisarex.geo.mapssdk

/**
 * Where the map page (tilesBaseUrl) and its API (apiBaseUrl) are served.
 */
interface IUrlResolver {
    val apiBaseUrl: String

    val tilesBaseUrl: String
}
