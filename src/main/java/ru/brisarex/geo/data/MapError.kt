package ru.brisarex.geo.data

/**
 * An error reported by the map to the host's error listener.
 */
abstract class MapError {
    abstract val cause: Throwable?
}
