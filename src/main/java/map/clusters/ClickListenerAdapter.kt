package map.clusters

import map.model.MapLocation2
import map.model.ScreenLocation2
import ru.brisarex.geo.data.MapLocation
import ru.brisarex.geo.data.ScreenLocation

/**
 * Hands the map SDK's click events to an app handler in the app's types. kind 1: a marker click
 * (marker id, SDK location) becomes (id, MapLocation2); any other kind: a map click (SDK location,
 * screen location) becomes (MapLocation2, ScreenLocation2).
 */
class ClickListenerAdapter(
    private val handler: (Any?, Any?) -> Any?,
    private val kind: Int
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        if (kind == 1) {
            handler.invoke(p1 as String, (p2 as MapLocation).toMapLocation2())
        } else {
            val screen = p2 as ScreenLocation
            handler.invoke((p1 as MapLocation).toMapLocation2(), ScreenLocation2(screen.x, screen.y))
        }
    }
}

/**
 * The app's form of an SDK location, field by field.
 */
fun MapLocation.toMapLocation2(): MapLocation2 =
    MapLocation2(latitude, longitude, speed, bearing, accuracy, altitude)
