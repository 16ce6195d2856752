/*
 * Gives Paired mode a sensor handler that ignores readings, leaving PairedMapHandler to move both
 * compass parts.
 */
package ru.brisarex.geo.mapssdk.compass.handlers.sensor;

import ru.brisarex.geo.data.Vector3;
import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate;
import ru.brisarex.geo.mapssdk.map.MapViewDelegate;

public final class PairedSensorHandler extends SensorHandler {

	public static final PairedSensorHandler INSTANCE = new PairedSensorHandler();

	private PairedSensorHandler() {
		super(null);
	}

	@Override
	public void handleEvent(final Vector3 event, final CompassViewDelegate compassDelegate, final MapViewDelegate mapDelegate) {
	}
}
