/*
 * Event bus for the my-location button. It starts with None and publishes Initialized or
 * ButtonClicked through BaseEventBus.setNewEvent, and the given Handler is passed on to the base
 * class.
 */
package ru.brisarex.geo.mapssdk.currentlocation;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.eventbus.BaseEventBus;

public final class MyLocationBtnEventBus extends BaseEventBus<MyLocationBtnEvent> {

    public MyLocationBtnEventBus(Handler callbackHandler) {
        super(callbackHandler, MyLocationBtnEvent.None);

        Intrinsics.checkNotNullParameter(callbackHandler, "callbackHandler");
    }

    public final void onInitialized() {
        setNewEvent(MyLocationBtnEvent.Initialized);
    }

    public final void onButtonClick() {
        setNewEvent(MyLocationBtnEvent.ButtonClicked);
    }
}
