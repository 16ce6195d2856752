/*
 * Drives the my-location button by keeping a three-way mode (Active, NotActive, Free), showing it
 * on the button delegate and telling the map delegate whether to follow the user's location.
 * initialize must run first: it stores both delegates, subscribes to map events, takes the
 * starting mode from the global start options, marks the button in progress and starts listening
 * to the location bus. The first location event clears the in-progress flag, and later fixes keep
 * the last complete location, which clicks and mode changes use to recenter. User-initiated map
 * gestures drop the mode to Free, and release undoes the subscriptions and drops both delegates.
 */
package ru.brisarex.geo.mapssdk.currentlocation

import ru.brisarex.geo.data.CompassLocationMode
import ru.brisarex.geo.data.MapLocation
import ru.brisarex.geo.data.MapMode
import ru.brisarex.geo.mapssdk.eventbus.EventBus
import ru.brisarex.geo.mapssdk.map.MapViewDelegate
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent
import ru.brisarex.geo.mapssdk.map.event.Move
import ru.brisarex.geo.mapssdk.map.event.OnMapClicked
import ru.brisarex.geo.mapssdk.map.event.OnMapLongClicked
import ru.brisarex.geo.mapssdk.mapGlobalConfig

internal class MyLocationBtnControllerImpl(
    private val locationEventBus: EventBus<MapLocation>,
    private val myLocationBtnEventBus: MyLocationBtnEventBus,
    ) : MyLocationBtnController {

    private var mapViewDelegate: MapViewDelegate? = null
    private var viewDelegate: MyLocationBtnDelegate? = null
    /**
     * Overwritten by setDefaultMode during initialize.
     */
    private var mode = LocationMode.NotActive
    /**
     * Guards the location bus subscription so repeated start or stop calls do nothing.
     */
    private var isSubscribed = false
    /**
     * Last location with both coordinates set; null until the first such event.
     */
    private var currentLocation: MapLocation? = null

    override fun initialize(view: MyLocationBtnDelegate, mapViewDelegate: MapViewDelegate) {
        this.viewDelegate = view
        this.mapViewDelegate = mapViewDelegate
        mapViewDelegate.subscribe (this::onMapEvent)
        setDefaultMode()
        view.isInProgress = true
        mapViewDelegate.followLocation(true)
        startListenLocationEvents()
        myLocationBtnEventBus.onInitialized()
    }

    override fun onClick() {
        val view = viewDelegate
        // While the first fix is pending, a click only resets the bearing to 0 and returns,
        // without notifying the bus or switching mode.
        if (view?.isInProgress == true) {
            // сразу возвращаем камеру на ноль
            mapViewDelegate?.setBearing(0f, true)
            return
        }
        myLocationBtnEventBus.onButtonClick()

        switchToNextMode()

        // switchToNextMode never yields Free, so turning following on here always matches the new
        // mode.
        mapViewDelegate?.followLocation(true)

        val location = currentLocation
        if (location?.latitude != null && location.longitude != null) {
            mapViewDelegate?.setCurrentLocation(location)
        }
    }

    override fun release() {
        mapViewDelegate?.unsubscribe(this::onMapEvent)
        stopListenLocationEvents()
        mapViewDelegate = null
        viewDelegate = null
    }

    internal fun onLocationEvent(location: MapLocation) {
        val viewDelegate = viewDelegate
        // The first event after initialize ends the progress state; any mode other than Active is
        // shown as not active here.
        if (viewDelegate?.isInProgress == true) {
            viewDelegate.isInProgress = false
            if (mode == LocationMode.Active) {
                viewDelegate.setActive()
            } else
                viewDelegate.setNotActive()
        }
        // Locations missing either coordinate are dropped, and an equal location is not
        // reassigned.
        if (location.latitude != null && location.longitude != null && currentLocation != location)
            currentLocation = location
        }

    internal fun onMapEvent(event: MapViewEvent) {
        // Only user-initiated move, click or long-click events count; other map events keep the
        // current mode.
        if (event is Move && event.userInitiated || event is OnMapClicked && event.userInitiated || event is OnMapLongClicked && event.userInitiated) {
            val view = viewDelegate
            // A null view or a pending first fix skips the switch to Free.
            if (view?.isInProgress == false) {
                view.setFree()
                mode = LocationMode.Free
                mapViewDelegate?.followLocation(false)
            }
        }
    }

    /**
     * Both follow modes become Active; Initial restores the start-option mode without changing
     * following or recentering.
     */
    override fun setMode(mode: MapMode) {
        when(mode) {
            MapMode.Free -> {
                this.mode = LocationMode.Free
                applyCurrentMode()
            }
            MapMode.FollowLocation, MapMode.FollowBearingAndLocation -> {
                this.mode = LocationMode.Active
                applyCurrentMode()
            }
            MapMode.Initial -> {
                setDefaultMode()
            }
        }
    }


    /**
     * Active and NotActive differ only in the button look: both listen for locations, follow, and
     * center on the last known location if there is one.
     */
    private fun applyCurrentMode() {
        when(mode) {
            LocationMode.Active ->
            {
                viewDelegate?.setActive()
                // начинаем след за локацией
                startListenLocationEvents()
                mapViewDelegate?.followLocation(true)
                val location = currentLocation
                if (location != null) mapViewDelegate?.setCenter(location, false)
            }
            LocationMode.NotActive -> {
                viewDelegate?.setNotActive()
                // начинаем след за локаией
                startListenLocationEvents()
                mapViewDelegate?.followLocation(true)
                val location = currentLocation
                if (location != null) mapViewDelegate?.setCenter(location, false)
            }
            // Free leaves the location subscription in place, so currentLocation keeps updating
            // while the map does not follow.
            LocationMode.Free -> {
                viewDelegate?.setFree()
                // перестаем след за локаией
                mapViewDelegate?.followLocation(false)
            }
        }
    }

    private fun startListenLocationEvents() {
        if (isSubscribed) return
        locationEventBus.subscribe (::onLocationEvent)
        isSubscribed = true
    }

    private fun stopListenLocationEvents() {
        if (!isSubscribed) return
        locationEventBus.unsubscribe (::onLocationEvent)
        isSubscribed = false
    }

    /**
     * Click cycle: Free goes to NotActive, then Active and NotActive alternate, e.g. Free →
     * NotActive → Active → NotActive.
     */
    private fun switchToNextMode() {
        mode = when (mode) {
            LocationMode.Active -> LocationMode.NotActive
            LocationMode.NotActive -> LocationMode.Active
            LocationMode.Free -> LocationMode.NotActive
        }
        applyCurrentMode()
    }

    /**
     * FreeArrow gives NotActive, StableArrow gives Active and Paired gives Free; only the button
     * look is updated, and any other value throws IllegalStateException.
     */
    private fun setDefaultMode() {
        val options = mapGlobalConfig.startOptions.compassLocationMode
        when (options) {
            CompassLocationMode.FreeArrow -> {
                this.mode = LocationMode.NotActive
                viewDelegate?.setNotActive()
            }
            CompassLocationMode.StableArrow -> {
                this.mode = LocationMode.Active
                viewDelegate?.setActive()
            }
            CompassLocationMode.Paired -> {
                this.mode = LocationMode.Free
                viewDelegate?.setFree()
            }
            else -> error("No such state")
        }
    }
}
