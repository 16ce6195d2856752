/*
 * Contract for turning a source item of type T into a MapViewEvent, one item per call.
 */
package ru.brisarex.geo.mapssdk.map.event;

public interface MapViewEventConverter<T> {
    MapViewEvent convert(T item);
}
