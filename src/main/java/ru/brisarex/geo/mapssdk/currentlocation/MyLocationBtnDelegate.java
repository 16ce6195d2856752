package ru.brisarex.geo.mapssdk.currentlocation;

/**
 * The my-location button as its controller sees it. In progress: waiting for the first location.
 */
public interface MyLocationBtnDelegate {

    boolean isInProgress();

    void setInProgress(boolean inProgress);

    void setActive();

    void setNotActive();

    void setFree();
}
