/*
 * Gives LiveArrow mode a map handler that leaves the compass unchanged, since in that mode
 * LiveArrowSensorHandler turns the arrow.
 */
package ru.brisarex.geo.mapssdk.compass.handlers.map;

import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate;
import ru.brisarex.geo.mapssdk.map.MapViewDelegate;
import ru.brisarex.geo.mapssdk.map.event.MapViewEvent;

public final class LiveArrowMapHandler extends CompassMapHandler {

	public static final LiveArrowMapHandler INSTANCE = new LiveArrowMapHandler();

	private LiveArrowMapHandler() {
		super(null);
	}

	/**
	 * Every map event is ignored.
	 */
	@Override
	public void handleEvent(final MapViewEvent event, final CompassViewDelegate compassDelegate, final MapViewDelegate mapDelegate) {
	}
}
