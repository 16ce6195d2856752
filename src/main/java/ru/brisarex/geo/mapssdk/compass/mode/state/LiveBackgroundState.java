/*
 * Applies the live-background compass look: a blue compass with the arrow rotated to 0 and the map
 * set to follow the bearing.
 */
package ru.brisarex.geo.mapssdk.compass.mode.state;

import ru.brisarex.geo.data.Vector3;
import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate;
import ru.brisarex.geo.mapssdk.compass.CompassViewState;
import ru.brisarex.geo.mapssdk.eventbus.EventBus;
import ru.brisarex.geo.mapssdk.map.MapViewDelegate;

import kotlin.jvm.functions.Function1;

public final class LiveBackgroundState implements CompassControlsState {

    @Override
    public void applyState(
        CompassViewDelegate compassViewDelegate,
        MapViewDelegate mapViewDelegate,
        EventBus<Vector3> mapOrientation,
        Function1<? super ru.brisarex.geo.mapssdk.map.event.MapViewEvent, kotlin.Unit> mapCameraPosEventListener,
        Function1<? super Vector3, kotlin.Unit> mapOrientationEventListener
    ) {
        // Unlike LiveArrowState, this state leaves the background rotation alone and neither
        // subscribes nor unsubscribes the orientation listener. A subscription made by
        // LiveArrowState therefore stays active after switching here.
        if (compassViewDelegate != null) {
            compassViewDelegate.setState(CompassViewState.Blue);
            compassViewDelegate.rotateArrow(0.0f);
        }

        if (mapViewDelegate != null) {
            mapViewDelegate.followBearing(true);
        }
    }
}
