package work.controllers

import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.model.WorkSpec
import work.trackers.StateTracker

/**
 * One constraint of a work item: [hasConstraint] says whether the item asks for it, and
 * [isConstrained] whether the tracker's current state blocks it.
 */
abstract class ConstraintCheck(@JvmField val tracker: StateTracker) {
    abstract fun hasConstraint(item: WorkSpec): Boolean
    abstract fun isConstrained(value: Any?): Boolean
}

/**
 * The checks read from one tracker, by [kind]: 0 requires charging, 1 battery not low, 2 a
 * connected network, 3 an unmetered network, 4 storage not low.
 */
class TrackedConstraintCheck(tracker: StateTracker, private val kind: Int) : ConstraintCheck(tracker) {
    constructor(tracker: StateTracker) : this(tracker, 1)

    override fun hasConstraint(item: WorkSpec): Boolean = when (kind) {
        0 -> item.constraints.requiresCharging()
        2 -> item.constraints.requiredNetworkType == NetworkType.CONNECTED
        3 -> item.constraints.requiredNetworkType == NetworkType.UNMETERED
        4 -> item.constraints.requiresStorageNotLow()
        else -> item.constraints.requiresBatteryNotLow()
    }

    override fun isConstrained(value: Any?): Boolean = when (kind) {
        2 -> !(value as NetworkState).isConnected
        3 -> (value as NetworkState).let { state -> !state.isConnected || state.isMetered }
        else -> !(value as Boolean)
    }
}

/** A network that is connected and not roaming. */
class NetworkConstraintCheck(tracker: StateTracker) : ConstraintCheck(tracker) {
    override fun hasConstraint(item: WorkSpec): Boolean =
        item.constraints.requiredNetworkType == NetworkType.NOT_ROAMING

    override fun isConstrained(value: Any?): Boolean {
        val state = value as NetworkState
        return !state.isConnected || !state.isNotRoaming
    }
}

/** A connected network that may be metered. */
class NetworkStateConstraintCheck(tracker: StateTracker) : ConstraintCheck(tracker) {
    override fun hasConstraint(item: WorkSpec): Boolean =
        item.constraints.requiredNetworkType == NetworkType.METERED

    override fun isConstrained(value: Any?): Boolean = !(value as NetworkState).isConnected
}
