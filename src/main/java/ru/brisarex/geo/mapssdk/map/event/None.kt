package ru.brisarex.geo.mapssdk.map.event

/**
 * Carries no payload; defaults to not user-initiated.
 */
class None(
    override val userInitiated: Boolean = false
) : MapViewEvent()
