/*
 * Turns the compass arrow from sensor readings in LiveArrow mode by combining the most recent
 * magnetometer and gravity samples.
 */
package ru.brisarex.geo.mapssdk.compass.handlers.sensor;

import java.util.Objects;

import ru.brisarex.geo.data.GravityEvent;
import ru.brisarex.geo.data.MagnetometerEvent;
import ru.brisarex.geo.data.Vector3;
import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate;
import ru.brisarex.geo.mapssdk.map.MapViewDelegate;
import ru.brisarex.geo.mapssdk.utils.SensorUtilsKt;

public final class LiveArrowSensorHandler extends SensorHandler {

	public static final LiveArrowSensorHandler INSTANCE = new LiveArrowSensorHandler();

	/**
	 * These static caches keep the latest non-empty samples across calls and start as the EMPTY
	 * values.
	 */
	private static GravityEvent gravityEvent = GravityEvent.Companion.getEMPTY();

	private static MagnetometerEvent magnetometerEvent = MagnetometerEvent.Companion.getEMPTY();

	private LiveArrowSensorHandler() {
		super(null);
	}

	@Override
	public void handleEvent(final Vector3 event, final CompassViewDelegate compassDelegate, final MapViewDelegate mapDelegate) {
		// Empty samples are not cached, but they still reach the recompute below using the cached
		// pair.
		if (event instanceof MagnetometerEvent && !Objects.equals(event, MagnetometerEvent.Companion.getEMPTY())) {
			magnetometerEvent = (MagnetometerEvent) event;
		} else if (event instanceof GravityEvent && !Objects.equals(event, GravityEvent.Companion.getEMPTY())) {
			gravityEvent = (GravityEvent) event;
		}
		// The arrow stays still until at least one non-empty reading of each kind has arrived.
		if (!Objects.equals(magnetometerEvent, MagnetometerEvent.Companion.getEMPTY()) && !Objects.equals(gravityEvent, GravityEvent.Companion.getEMPTY())) {
			final float rotation = SensorUtilsKt.getDeviceRotationFromSensors(magnetometerEvent, gravityEvent);
			// A NaN rotation is dropped, so the arrow keeps its previous angle.
			if (!Float.isNaN(rotation)) {
				if (Objects.nonNull(compassDelegate)) {
					compassDelegate.rotateArrow(rotation);
				}

			}
		}
	}
}
