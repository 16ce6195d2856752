/*
 * Immutable click event that holds a user-initiated flag, a latitude and longitude pair, and a
 * ScreenLocation, each exposed read-only.
 */
package ru.brisarex.geo.mapssdk.map.event;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.data.ScreenLocation;

public final class OnMapClicked extends MapViewEvent {
    private final boolean userInitiated;
    private final double lat;
    private final double lon;
    private final ScreenLocation screenLocation;

    public OnMapClicked(boolean userInitiated,
                        double lat,
                        double lon,
                        ScreenLocation screenLocation) {
        // The superclass gets null for its single argument, matching the other event classes.
        super(null);
        this.userInitiated = userInitiated;
        this.lat = lat;
        this.lon = lon;
        // A null screenLocation throws here, after the flag and coordinates are already set, so
        // the instance is never returned. The numeric values are not range-checked.
        Intrinsics.checkNotNullParameter(screenLocation, "screenLocation");
        this.screenLocation = screenLocation;
    }

    @Override
    public boolean getUserInitiated() {
        return userInitiated;
    }

    public final double getLat() {
        return lat;
    }

    public final double getLon() {
        return lon;
    }

    public final ScreenLocation getScreenLocation() {
        return screenLocation;
    }
}
