/*
 * Declares a map view that exposes its dependency container.
 */
package ru.brisarex.geo.mapssdk;

public interface IMapView {

	DepsContainer depsContainer();
}
