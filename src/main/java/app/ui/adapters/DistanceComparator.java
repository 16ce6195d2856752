/*
 * Compares two map tags by their straight-line distance in meters from the owning PointAdapter's
 * lastLocation, so sorting with it puts the nearest tag first.
 */
package app.ui.adapters;

import android.location.Location;

import java.util.Comparator;

import ru.cyvezo.transport.api.models.map.MapTag;

public final class DistanceComparator implements Comparator {
    public final PointAdapter owner;

    public DistanceComparator(PointAdapter pointAdapter) {
        this.owner = pointAdapter;
    }

    // Orders map tags by distance from the last known location
    @Override
    public int compare(Object o, Object o2) {
        MapTag mapTag = (MapTag) o;
        MapTag mapTag2 = (MapTag) o2;

        Location location = this.owner.lastLocation;
        // Each tag's coordinates go into a fresh Location with an empty provider so
        // Location.distanceTo can measure from lastLocation, which must be non-null before any
        // sort.
        Location location2 = new Location("");
        location2.setLongitude(mapTag.getLng());
        location2.setLatitude(mapTag.getLat());
        double distanceTo = location.distanceTo(location2);
        PointAdapter pointAdapter = this.owner;
        Location location3 = pointAdapter.lastLocation;
        Location location4 = new Location("");
        location4.setLongitude(mapTag2.getLng());
        location4.setLatitude(mapTag2.getLat());
        // Double.compare is negative when the first tag is nearer; for example, 120 m against 450
        // m sorts the first tag ahead.
        return Double.compare(distanceTo, location3.distanceTo(location4));
    }
}
