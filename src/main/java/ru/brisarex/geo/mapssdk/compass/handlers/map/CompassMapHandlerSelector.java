/*
 * Maps each compass mode to the handler that turns map events into compass motion, mirroring the
 * sensor-side selector.
 */
package ru.brisarex.geo.mapssdk.compass.handlers.map;

import ru.brisarex.geo.mapssdk.compass.mode.CompassMode;

public final class CompassMapHandlerSelector {

	private final LiveArrowMapHandler liveArrowMapHandler;

	private final LiveBackgroundMapHandler liveBackgroundMapHandler;

	private final PairedMapHandler pairedMapHandler;

	public CompassMapHandlerSelector(final LiveArrowMapHandler liveArrowMapHandler__, final LiveBackgroundMapHandler liveBackgroundMapHandler__, final PairedMapHandler pairedMapHandler__) {
		this.liveArrowMapHandler = liveArrowMapHandler__;
		this.liveBackgroundMapHandler = liveBackgroundMapHandler__;
		this.pairedMapHandler = pairedMapHandler__;
	}

	/**
	 * The handlers are fixed at construction, so repeated calls with the same mode return the same
	 * object.
	 */
	public final CompassMapHandler selectHandler(final CompassMode mode) {
		final CompassMapHandler handler;
		switch (mode) {
			case Paired:
				handler = this.pairedMapHandler;
				break;
			case LiveArrow:
				handler = this.liveArrowMapHandler;
				break;
			case LiveBackground:
				handler = this.liveBackgroundMapHandler;
				break;
			// Any mode other than these three ends in IllegalStateException; a null mode fails at
			// the switch with NullPointerException.
			default:
				throw new IllegalStateException();
		}

		return handler;
	}
}
