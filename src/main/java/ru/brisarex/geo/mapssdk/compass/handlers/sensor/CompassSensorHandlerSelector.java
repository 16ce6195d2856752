/*
 * Maps each compass mode to the handler that turns sensor readings into compass motion, mirroring
 * the map-side selector.
 */
package ru.brisarex.geo.mapssdk.compass.handlers.sensor;

import ru.brisarex.geo.mapssdk.compass.mode.CompassMode;

public final class CompassSensorHandlerSelector {

	private final LiveArrowSensorHandler liveArrowHandler;

	private final LiveBackgroundSensorHandler liveBackgroundHandler;

	private final PairedSensorHandler pairedHandler;

	public CompassSensorHandlerSelector(final LiveArrowSensorHandler liveArrowHandler__, final LiveBackgroundSensorHandler liveBackgroundHandler__, final PairedSensorHandler pairedHandler__) {
		this.liveArrowHandler = liveArrowHandler__;
		this.liveBackgroundHandler = liveBackgroundHandler__;
		this.pairedHandler = pairedHandler__;
	}

	/**
	 * The returned handlers are the ones passed to the constructor, so the same mode always yields
	 * the same instance.
	 */
	public final SensorHandler selectHandler(final CompassMode mode) {
		final SensorHandler handler;
		switch (mode) {
			case Paired:
				handler = this.pairedHandler;
				break;
			case LiveArrow:
				handler = this.liveArrowHandler;
				break;
			case LiveBackground:
				handler = this.liveBackgroundHandler;
				break;
			// A mode outside the three listed throws IllegalStateException; a null mode fails at
			// the switch with NullPointerException.
			default:
				throw new IllegalStateException();
		}

		return handler;
	}
}
