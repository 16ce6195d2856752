package ru.brisarex.geo.mapssdk.map.event

/**
 * Carries no payload beyond the flag, which defaults to not user-initiated.
 */
class MapLoad(
    override val userInitiated: Boolean = false
) : MapViewEvent()
