package map.clusters

import ru.brisarex.geo.data.MapLocation

/**
 * Hands a cluster click of the map SDK (the cluster's location) to an app handler as a
 * MapLocation2. kind only tells the adapters apart (2: cluster).
 */
class ClusterClickAdapter(
    private val kind: Int,
    private val handler: (Any?) -> Any?
) : (MapLocation) -> Unit {

    override fun invoke(location: MapLocation) {
        handler.invoke(location.toMapLocation2())
    }
}
