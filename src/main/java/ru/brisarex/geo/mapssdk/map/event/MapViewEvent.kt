package ru.brisarex.geo.mapssdk.map.event

/**
 * Sealed, so a `when` over the subclasses can be exhaustive without an else branch.
 */
abstract class MapViewEvent() {
    /**
     * The Java events (Move, Zoom, Rotate, OnMapClicked...) call super(null).
     */
    constructor(marker: kotlin.jvm.internal.DefaultConstructorMarker?) : this()

    abstract val userInitiated: Boolean
}
