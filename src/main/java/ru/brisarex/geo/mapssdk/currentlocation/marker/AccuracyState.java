package ru.brisarex.geo.mapssdk.currentlocation.marker;

/**
 * Lists the accuracy categories used for the current-location marker.
 */
public enum AccuracyState {

    None,
    Precise,
    NotPrecise,
    Unknown,
    Drive,
}
