package ru.brisarex.geo.mapssdk.map.event

/**
 * Defaults to false because this is a load signal, not a gesture.
 */
class AllResourcesLoaded(
    override val userInitiated: Boolean = false
) : MapViewEvent()
