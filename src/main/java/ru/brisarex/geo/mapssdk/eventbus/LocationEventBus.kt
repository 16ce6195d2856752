/*
 * Activates a location source while the bus has subscribers and forwards each reported location
 * into newEvent for posted delivery. The source is activated when the first subscriber arrives and
 * deactivated when the last one leaves. A source set while nobody is subscribed is only stored
 * until the next subscribe.
 */
package ru.brisarex.geo.mapssdk.eventbus

import android.os.Handler
import ru.brisarex.geo.data.LocationSource
import ru.brisarex.geo.data.MapLocation

class LocationEventBus(callbackHandler: Handler) : BaseEventBus<MapLocation>(
    callbackHandler,
    MapLocation.EMPTY
) {
    private var locationSource: LocationSource? = null
    private fun onLocationChanged(location: MapLocation) {
        newEvent = location
    }

    /**
     * set locationSource
     * @param source - LocationSource
     */
    fun setLocationSource(source: LocationSource) {
        if (hasSubscribers()) {
            locationSource?.deactivate()
            source.activate(::onLocationChanged)
        }
        locationSource = source
    }

    override fun subscribe(onEvent: OnEvent<MapLocation>) {
        // This check runs before the listener is queued, so only a subscribe from an empty bus
        // activates the source.
        if (!hasSubscribers()) {
            locationSource?.activate(::onLocationChanged)
        }
        super.subscribe(onEvent)
    }

    override fun unsubscribe(onEvent: OnEvent<MapLocation>) {
        // The early return stops a repeat unsubscribe on an empty bus from deactivating the source
        // again.
        if (!hasSubscribers()) {
            return
        }
        super.unsubscribe(onEvent)
        if (!hasSubscribers()) {
            locationSource?.deactivate()
        }
    }
}
