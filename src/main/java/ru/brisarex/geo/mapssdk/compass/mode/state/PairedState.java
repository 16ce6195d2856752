/*
 * Applies the paired compass look: a black compass with the arrow aligned to the background,
 * bearing following turned off, and the orientation listener removed from the map orientation bus.
 */
package ru.brisarex.geo.mapssdk.compass.mode.state;

import ru.brisarex.geo.data.Vector3;
import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate;
import ru.brisarex.geo.mapssdk.compass.CompassViewState;
import ru.brisarex.geo.mapssdk.eventbus.EventBus;
import ru.brisarex.geo.mapssdk.map.MapViewDelegate;

import kotlin.jvm.functions.Function1;

public final class PairedState implements CompassControlsState {

    @Override
    public void applyState(
        CompassViewDelegate compassViewDelegate,
        MapViewDelegate mapViewDelegate,
        EventBus<Vector3> mapOrientation,
        Function1<? super ru.brisarex.geo.mapssdk.map.event.MapViewEvent, kotlin.Unit> mapCameraPosEventListener,
        Function1<? super Vector3, kotlin.Unit> mapOrientationEventListener
    ) {
        if (compassViewDelegate != null) {
            compassViewDelegate.setState(CompassViewState.Black);
            // Aligns the arrow with the background instead of rotating either one to 0, as the
            // other states do.
            compassViewDelegate.rotateArrowToBackground();
        }

        if (mapViewDelegate != null) {
            mapViewDelegate.followBearing(false);
        }

        // Undoes the subscription that LiveArrowState makes. This is the only state that
        // unsubscribes, and it does so only when both the bus and the listener are present.
        if (mapOrientation != null && mapOrientationEventListener != null) {
            mapOrientation.unsubscribe(mapOrientationEventListener);
        }
    }
}
