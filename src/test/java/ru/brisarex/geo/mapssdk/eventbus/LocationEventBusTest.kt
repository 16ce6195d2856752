package ru.brisarex.geo.mapssdk.eventbus

import android.os.Handler
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.brisarex.geo.data.LocationSource
import ru.brisarex.geo.data.MapLocation

@RunWith(RobolectricTestRunner::class)
class LocationEventBusTest {
    @Test
    fun theSourceRunsOnlyWhileSomeoneListens() {
        var active = 0
        var push: (MapLocation) -> Unit = {}
        val bus = LocationEventBus(Handler(Looper.getMainLooper()))
        bus.setLocationSource(object : LocationSource {
            override fun activate(listener: (MapLocation) -> Unit) { active++; push = listener }
            override fun deactivate() { active-- }
        })
        val got = mutableListOf<MapLocation>()
        val marker: (MapLocation) -> Unit = { got += it }

        // Left before any location came: the source stops and the marker gets nothing later.
        bus.subscribe(marker)
        bus.unsubscribe(marker)
        assertEquals(0, active)
        push(MapLocation(55.0, 37.0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<MapLocation>(), got)

        // Left after a location came: the source stops too, and starts once on the next subscribe.
        bus.subscribe(marker)
        push(MapLocation(55.0, 37.0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(MapLocation(55.0, 37.0)), got)
        bus.unsubscribe(marker)
        assertEquals(0, active)
        bus.subscribe(marker)
        assertEquals(1, active)
    }
}
