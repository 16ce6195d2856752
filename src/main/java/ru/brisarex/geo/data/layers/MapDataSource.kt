package ru.brisarex.geo.data.layers

/**
 * A data source of the map page; layers draw from it by its id.
 */
sealed class MapDataSource {
    abstract val id: String
}
