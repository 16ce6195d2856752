package map.clusters

import ru.brisarex.geo.data.MapLocation

/**
 * Hands a location to the map's location listener: a location source (app.flow.ComponentHolder)
 * wraps the listener the map gave it and invokes this with each location it reads. [kind] names
 * the source that built it (0: the fragment's location view model).
 */
class LocationCallback(
    @JvmField val kind: Int,
    private val listener: (MapLocation) -> Unit
) : (MapLocation) -> Unit {

    override fun invoke(location: MapLocation) {
        listener(location)
    }
}
