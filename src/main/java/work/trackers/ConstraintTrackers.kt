package work.trackers

import android.content.Context
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/**
 * The system-state trackers the work constraint checks read (WorkManager's Trackers): charging,
 * battery not low, storage not low and the network state.
 */
open class ConstraintTrackers(private val trackers: Trackers) {
    constructor(context: Context, taskExecutor: TaskExecutor) : this(Trackers(context, taskExecutor))

    val chargingTracker: StateTracker = StateTracker(trackers.batteryChargingTracker)
    val batteryTracker: StateTracker = StateTracker(trackers.batteryNotLowTracker)
    val storageTracker: StateTracker = StateTracker(trackers.storageNotLowTracker)
    val networkTracker: StateTracker = StateTracker(trackers.networkStateTracker)
}

/**
 * Reads one tracker's current system state (a Boolean, or a NetworkState for the network) and
 * keeps its listeners: the system is tracked from the first listener until the last one is
 * removed ([onNoListeners]). [lock] guards [listeners].
 */
class StateTracker(@JvmField val source: ConstraintTracker<*>) {
    @JvmField
    val lock = Any()

    @JvmField
    val listeners = LinkedHashSet<TrackerListener>()

    fun readState(): Any? = source.initialState

    /** Adds [listener] and hands it the current state; the first listener starts tracking. */
    fun addListener(listener: TrackerListener) {
        synchronized(lock) {
            if (listeners.add(listener) && listeners.size == 1) {
                source.startTracking()
            }
        }
        listener.onConstraintChanged(readState())
    }

    /** Called under [lock] once the last listener is gone: the system is no longer tracked. */
    fun onNoListeners() {
        source.stopTracking()
    }
}

/** Receives a tracker's state when it changes. */
interface TrackerListener {
    fun onConstraintChanged(value: Any?)
}
