package ru.brisarex.geo.mapssdk.eventbus;

import callbacks.Callback2;

/**
 * Subscribes and unsubscribes listeners for events of type T; compass states use both.
 */
public interface EventBus<T> {

    void subscribe(Callback2 listener);

    void unsubscribe(Callback2 listener);
}
