package ru.brisarex.geo.mapssdk.error;

import ru.brisarex.geo.data.MapError;

import callbacks.Callback2;

/**
 * Forwards MapError reports to one outer listener set by the host.
 */
public interface ErrorDispatcher {

    void setOuterErrorListener(Callback2 listener);

    void reportError(MapError error);
}
