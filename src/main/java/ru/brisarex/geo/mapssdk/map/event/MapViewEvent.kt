package ru.brisarex.geo.mapssdk.map.event

/**
 * Sealed, so a `when` over the subclasses can be exhaustive without an else branch.
 */
sealed class MapViewEvent {
    abstract val userInitiated: Boolean
}
