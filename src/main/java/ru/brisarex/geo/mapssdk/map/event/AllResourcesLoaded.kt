package ru.brisarex.geo.mapssdk.map.event

/**
 * Defaults to false because this is a load signal, not a gesture.
 */
class AllResourcesLoaded(
    override val userInitiated: Boolean
) : MapViewEvent() {
    constructor() : this(false)

    /**
     * Java's form of the defaults call (bit 1 of mask: userInitiated left at false).
     */
    constructor(userInitiated: Boolean, mask: Int, marker: kotlin.jvm.internal.DefaultConstructorMarker?) :
        this(if (mask and 1 != 0) false else userInitiated)
}
