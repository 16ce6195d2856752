/*
 * Turns the compass background against the map's rotation in LiveBackground mode, whose sensor
 * handler does nothing.
 */
package ru.brisarex.geo.mapssdk.compass.handlers.map;

import java.util.Objects;

import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate;
import ru.brisarex.geo.mapssdk.map.MapViewDelegate;
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent;
import ru.brisarex.geo.mapssdk.map.event.Rotate;

public final class LiveBackgroundMapHandler extends CompassMapHandler {

	public static final LiveBackgroundMapHandler INSTANCE = new LiveBackgroundMapHandler();

	private LiveBackgroundMapHandler() {
		super(null);
	}

	@Override
	public void handleEvent(final MapViewEvent event, final CompassViewDelegate compassDelegate, final MapViewDelegate mapDelegate) {
		// Only Rotate events matter; other events, or a null compass delegate, leave the compass
		// untouched.
		if (event instanceof Rotate && Objects.nonNull(compassDelegate)) {
			// The bearing is negated so north on the dial follows the map, e.g. bearing 30 turns
			// the background to -30.
			compassDelegate.rotateBackground(-(float) ((Rotate) event).getBearing());
		}
	}
}
