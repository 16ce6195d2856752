/*
 * Declares one callback that receives an event of type T together with the compass and map
 * delegates.
 */
package ru.brisarex.geo.mapssdk.compass.handlers;

import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate;
import ru.brisarex.geo.mapssdk.map.MapViewDelegate;

public interface CompassEventHandler<T> {

	void handleEvent(T event, CompassViewDelegate compassDelegate, MapViewDelegate mapDelegate);
}
