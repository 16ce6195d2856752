package ru.brisarex.geo.mapssdk.map.event

/**
 * Defaults to not user-initiated, like the other load-stage events.
 */
class StyleLoaded(
    override val userInitiated: Boolean = false
) : MapViewEvent()
