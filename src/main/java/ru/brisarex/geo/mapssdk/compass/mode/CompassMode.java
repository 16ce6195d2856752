/*
 * Lists the three compass modes that ModeSwitcher tracks and maps to state objects.
 */
package ru.brisarex.geo.mapssdk.compass.mode;

public enum CompassMode {

    LiveArrow,
    LiveBackground,
    Paired
}
