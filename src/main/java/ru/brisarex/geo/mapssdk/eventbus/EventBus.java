package ru.brisarex.geo.mapssdk.eventbus;

import kotlin.jvm.functions.Function1;

/**
 * Generic contract for adding and removing listeners that receive values of type T.
 */
public interface EventBus<T> {

    void subscribe(Function1<? super T, kotlin.Unit> listener);

    void unsubscribe(Function1<? super T, kotlin.Unit> listener);
}
