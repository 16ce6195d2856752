/*
 * Delivers each value assigned to newEvent to subscribers on the handler's thread, while subscribe
 * and unsubscribe only queue changes in concurrent sets. Every assignment posts a runnable that
 * applies pending removals, then pending additions, and then invokes each current subscriber with
 * its own captured value. Posted runnables are kept in runnableList so that queued deliveries can
 * be cancelled once removals leave nobody to receive them.
 */
package ru.brisarex.geo.mapssdk.eventbus

import android.annotation.SuppressLint
import android.os.Handler
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.Delegates

abstract class BaseEventBus<T>(private val callbackHandler: Handler, initValue: T) : EventBus<T> {
    /**
     * Only the posted runnables change this set; insertion order sets the delivery order, and
     * subscribing a listener twice still calls it once per event.
     */
    private val subscribers = LinkedHashSet<OnEvent<T>>()
    private val subscribersToRemove: MutableSet<OnEvent<T>> =
        Collections.newSetFromMap(ConcurrentHashMap())
    private val subscribersToAdd: MutableSet<OnEvent<T>> =
        Collections.newSetFromMap(ConcurrentHashMap())

    private val runnableList: MutableList<Runnable> = Collections.synchronizedList(mutableListOf())

    /**
     * The callback runs on every assignment, even when the value has not changed; the initial
     * value is never posted.
     */
    var newEvent: T by Delegates.observable(initValue) { _, _, newValue ->
        val runnable = object : Runnable {
            @SuppressLint("NewApi")
            override fun run() {
                //update subs
                removeOldSubscribers()
                addNewSubscribers()

                subscribers.forEach { subscriber -> subscriber.invoke(newValue) }
                runnableList.remove(this)
            }
        }
        runnableList.add(runnable)
        callbackHandler.post(runnable)
    }

    private fun addNewSubscribers() {
        if (subscribersToAdd.isNotEmpty()) {
            subscribers.addAll(subscribersToAdd)
            subscribersToAdd.clear();
        }
    }

    @SuppressLint("NewApi")
    private fun removeOldSubscribers() {
        if (subscribersToRemove.isNotEmpty()) {
            subscribers.removeAll(subscribersToRemove)
            subscribersToRemove.clear()

            // The check counts pending additions, so the queue is only cancelled when no
            // subscriber is left or waiting; the running delivery then reaches an empty set.
            if (!hasSubscribers()) {
                runnableList.forEach { runnable -> callbackHandler.removeCallbacks(runnable) }
                runnableList.clear()
            }
        }
    }

    fun hasSubscribers(): Boolean {
        // Pending removals are not counted as subscribers, so the last unsubscribe shows at once.
        return (subscribers.any { it !in subscribersToRemove } || subscribersToAdd.isNotEmpty())
    }

    override fun subscribe(onEvent: OnEvent<T>) {
        subscribersToAdd.add(onEvent)
    }

    override fun unsubscribe(onEvent: OnEvent<T>) {
        // This drops a subscribe that has not been applied yet, so it never receives an event.
        subscribersToAdd.remove(onEvent)
        subscribersToRemove.add(onEvent)
    }
}
