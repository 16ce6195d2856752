package ru.brisarex.geo.mapssdk.currentlocation.marker;

/**
 * States whether the location accuracy area is visible at the current zoom.
 */
public enum AccuracyAreaState {

    VisibleForCurrentZoom,
    InvisibleForCurrentZoom
}
