/*
 * Value type for a map location whose six fields are all boxed and may be null. The two-argument
 * constructor fills only latitude and longitude and leaves speed, bearing, accuracy and altitude
 * null. equals, hashCode and toString visit the fields in the same order.
 */
package map.model;

import kotlin.jvm.internal.Intrinsics;

public final class MapLocation2 {
    public final Float accuracy;
    public final Float bearing;
    public final Double altitude;
    public final Double latitude;
    public final Double longitude;
    public final Float speed;

    public MapLocation2(Double latitude, Double longitude) {
        this(latitude, longitude, (Float) null, (Float) null, (Float) null, (Double) null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MapLocation2)) {
            return false;
        }
        MapLocation2 mapLocation = (MapLocation2) obj;
        // Boxed values are compared with equals, so NaN matches NaN while 0.0 and -0.0 differ,
        // consistent with hashCode below.
        return Intrinsics.areEqual(this.latitude, mapLocation.latitude) && Intrinsics.areEqual(this.longitude, mapLocation.longitude) && Intrinsics.areEqual(this.speed, mapLocation.speed) && Intrinsics.areEqual(this.bearing, mapLocation.bearing) && Intrinsics.areEqual(this.accuracy, mapLocation.accuracy) && Intrinsics.areEqual(this.altitude, mapLocation.altitude);
    }

    /**
     * Each null field adds 0. A location from the two-argument constructor therefore hashes to
     * (latHash * 31 + lonHash) * 31^4, with int overflow wrapping.
     */
    @Override
    public int hashCode() {
        Double latitude = this.latitude;
        int altitudeHash = 0;
        int latitudeHash = (latitude == null ? 0 : latitude.hashCode()) * 31;
        Double longitude = this.longitude;
        int longitudeHash = (latitudeHash + (longitude == null ? 0 : longitude.hashCode())) * 31;
        Float speed = this.speed;
        int speedHash = (longitudeHash + (speed == null ? 0 : speed.hashCode())) * 31;
        Float bearing = this.bearing;
        int bearingHash = (speedHash + (bearing == null ? 0 : bearing.hashCode())) * 31;
        Float accuracy = this.accuracy;
        int accuracyHash = (bearingHash + (accuracy == null ? 0 : accuracy.hashCode())) * 31;
        Double altitude = this.altitude;
        if (altitude != null) {
            altitudeHash = altitude.hashCode();
        }
        return accuracyHash + altitudeHash;
    }

    @Override
    public String toString() {
        // The printed text begins with MapLocation rather than the class name.
        return "MapLocation(latitude=" + this.latitude + ", longitude=" + this.longitude + ", speed=" + this.speed + ", bearing=" + this.bearing + ", accuracy=" + this.accuracy + ", altitude=" + this.altitude + ')';
    }

    /**
     * Stores the arguments as given; no value is range-checked.
     */
    public MapLocation2(Double latitude, Double longitude, Float speed, Float bearing, Float accuracy, Double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.altitude = altitude;
    }
}
