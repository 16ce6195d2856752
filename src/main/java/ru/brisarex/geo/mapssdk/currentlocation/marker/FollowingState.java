package ru.brisarex.geo.mapssdk.currentlocation.marker;

/**
 * Lists three following states for the current-location marker, distinguishing bearing following
 * from none.
 */
public enum FollowingState {

    NoFollowBearing,
    FollowBearing,
    ContinueFollow,
}
