/*
 * Applies the live-arrow compass look: a black compass whose arrow and background are both rotated
 * to 0, bearing following turned off with the map bearing set to 0, and the map orientation
 * listener subscribed to the orientation bus.
 */
package ru.brisarex.geo.mapssdk.compass.mode.state;

import ru.brisarex.geo.data.Vector3;
import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate;
import ru.brisarex.geo.mapssdk.compass.CompassViewState;
import ru.brisarex.geo.mapssdk.eventbus.EventBus;
import ru.brisarex.geo.mapssdk.map.MapViewDelegate;

import kotlin.jvm.functions.Function1;

public final class LiveArrowState implements CompassControlsState {

    @Override
    public void applyState(
        CompassViewDelegate compassViewDelegate,
        MapViewDelegate mapViewDelegate,
        EventBus<Vector3> mapOrientation,
        Function1<? super ru.brisarex.geo.mapssdk.map.event.MapViewEvent, kotlin.Unit> mapCameraPosEventListener,
        Function1<? super Vector3, kotlin.Unit> mapOrientationEventListener
    ) {
        // Each target is updated only when it is supplied, so a caller may pass null for any
        // delegate and the remaining steps still run.
        if (compassViewDelegate != null) {
            compassViewDelegate.setState(CompassViewState.Black);
            compassViewDelegate.rotateArrow(0.0f);
            compassViewDelegate.rotateBackground(0.0f);
        }

        if (mapViewDelegate != null) {
            // Bearing following is turned off before the bearing is set to 0, which leaves the map
            // at a fixed bearing in this mode.
            mapViewDelegate.followBearing(false);
            mapViewDelegate.setBearing(0.0f, false);
        }

        // Subscribes only when both the bus and the listener are present. PairedState is the state
        // that removes this subscription again.
        if (mapOrientation != null && mapOrientationEventListener != null) {
            mapOrientation.subscribe(mapOrientationEventListener);
        }
    }
}
