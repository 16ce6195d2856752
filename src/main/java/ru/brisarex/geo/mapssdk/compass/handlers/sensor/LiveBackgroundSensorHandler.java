/*
 * Gives LiveBackground mode a sensor handler that does nothing, since LiveBackgroundMapHandler
 * turns the background from map rotation.
 */
package ru.brisarex.geo.mapssdk.compass.handlers.sensor;

import ru.brisarex.geo.data.Vector3;
import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate;
import ru.brisarex.geo.mapssdk.map.MapViewDelegate;

public final class LiveBackgroundSensorHandler extends SensorHandler {

	public static final LiveBackgroundSensorHandler INSTANCE = new LiveBackgroundSensorHandler();

	private LiveBackgroundSensorHandler() {
		super(null);
	}

	@Override
	public void handleEvent(final Vector3 event, final CompassViewDelegate compassDelegate, final MapViewDelegate mapDelegate) {
	}
}
