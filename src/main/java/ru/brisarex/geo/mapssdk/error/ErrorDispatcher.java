package ru.brisarex.geo.mapssdk.error;

import ru.brisarex.geo.data.MapError;

import kotlin.jvm.functions.Function1;

/**
 * Contract for setting an outer error listener and reporting map errors to it.
 */
public interface ErrorDispatcher {

    void setOuterErrorListener(Function1 listener);

    void reportError(MapError error);
}
