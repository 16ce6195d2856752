/*
 * Keeps arrow and background together in Paired mode; map events are the only input, because
 * PairedSensorHandler does nothing.
 */
package ru.brisarex.geo.mapssdk.compass.handlers.map;

import java.util.Objects;

import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate;
import ru.brisarex.geo.mapssdk.map.MapViewDelegate;
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent;
import ru.brisarex.geo.mapssdk.map.event.Rotate;

public final class PairedMapHandler extends CompassMapHandler {

	public static final PairedMapHandler INSTANCE = new PairedMapHandler();

	private PairedMapHandler() {
		super(null);
	}

	@Override
	public void handleEvent(final MapViewEvent event, final CompassViewDelegate compassDelegate, final MapViewDelegate mapDelegate) {
		// The && evaluates getUserInitiated only once the event is known to be a Rotate.
		if (event instanceof Rotate && event.getUserInitiated()) {
			if (Objects.nonNull(compassDelegate)) {
				// Both parts get the same negated bearing, e.g. bearing 45 sets background and
				// arrow to -45.
				compassDelegate.rotateBackground(-(float) ((Rotate) event).getBearing());
			}

			if (Objects.nonNull(compassDelegate)) {
				compassDelegate.rotateArrow(-(float) ((Rotate) event).getBearing());
			}
		} else if (Objects.nonNull(compassDelegate)) {
			compassDelegate.rotateArrowToBackground();
		}
	}
}
