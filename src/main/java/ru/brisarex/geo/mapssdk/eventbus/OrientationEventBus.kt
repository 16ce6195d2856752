/*
 * Forwards orientation vectors from an OrientationSource into newEvent, starting from
 * MagnetometerEvent.EMPTY as the initial value. The source is active only while the bus has
 * subscribers: the first subscribe activates it and the unsubscribe that removes the last one
 * deactivates it. Swapping sources while subscribed moves the activation from the old source to
 * the new one.
 */
package ru.brisarex.geo.mapssdk.eventbus

import android.os.Handler
import ru.brisarex.geo.data.MagnetometerEvent
import ru.brisarex.geo.data.OrientationSource
import ru.brisarex.geo.data.Vector3

class OrientationEventBus(callbackHandler: Handler) : BaseEventBus<Vector3>(
    callbackHandler,
    MagnetometerEvent.EMPTY
) {
    private var orientationSource: OrientationSource? = null

    private fun onMagnetometerEvent(vector: Vector3) {
        newEvent = vector
    }

    fun setOrientationSource(source: OrientationSource) {
        // The old source is deactivated before the field is replaced, so the call still reaches
        // it.
        if (hasSubscribers()) {
            orientationSource?.deactivate()
        }
        orientationSource = source
        if (hasSubscribers()) {
            orientationSource?.activate(::onMagnetometerEvent)
        }
    }

    override fun subscribe(onEvent: OnEvent<Vector3>) {
        if (!hasSubscribers()) {
            orientationSource?.activate(::onMagnetometerEvent)
        }
        super.subscribe(onEvent)
    }

    override fun unsubscribe(onEvent: OnEvent<Vector3>) {
        if (!hasSubscribers()) {
            return
        }
        super.unsubscribe(onEvent)
        // Pending removals do not count in hasSubscribers, so this fires on the unsubscribe call
        // itself rather than at the next delivery.
        if (!hasSubscribers()) {
            orientationSource?.deactivate()
        }
    }
}
