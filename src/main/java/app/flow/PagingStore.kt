package app.flow

/**
 * What a remote mediator accessor tracks (as Paging's AccessorState): per load type (by ordinal:
 * refresh, prepend, append) its block mode in [loadModes] (1 unblocked, 2 completed, 3 waiting for
 * a refresh) and the error of its last failure in [slots], plus the [queue] of loads waiting to
 * run, at most one per load type.
 */
class PagingStore {
    @JvmField
    val loadModes = IntArray(3) { UNBLOCKED }

    @JvmField
    val slots = arrayOfNulls<Throwable>(3)

    @JvmField
    val queue = ArrayDeque<PagingEvent>()

    /** Whether a refresh may run without waiting for the initial one. */
    @JvmField
    var refreshAllowed = false

    /** Takes the next waiting load, refresh first, or null when none waits. */
    fun next(): PagingEvent? {
        val event = queue.firstOrNull { it.type === androidx.paging.LoadType.REFRESH } ?: queue.firstOrNull()
        if (event != null) queue.remove(event)
        return event
    }

    companion object {
        const val UNBLOCKED = 1
        const val COMPLETED = 2
        const val REQUIRES_REFRESH = 3
    }
}
