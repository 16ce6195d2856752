package app.state

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/** The name of one stored value (as DataStore's Preferences.Key). */
class SnapshotKey(@JvmField val name: String) {
    override fun equals(other: Any?): Boolean = other is SnapshotKey && other.name == name
    override fun hashCode(): Int = name.hashCode()
    override fun toString(): String = name
}

/** A set of stored values by key (as DataStore's Preferences). */
abstract class SnapshotSource {
    /** The values as a read-only map. */
    abstract fun snapshot(): Map<SnapshotKey, Any?>

    operator fun get(key: SnapshotKey): Any? = snapshot()[key]
}

/**
 * An editable set of values (as DataStore's MutablePreferences). Once [committed] is set (by
 * markReady, when the edit has been handed to the store) it may no longer be changed.
 */
class MutableSnapshot(
    private val values: MutableMap<SnapshotKey, Any?>,
    startCommitted: Boolean
) : SnapshotSource() {
    @JvmField
    val committed = AtomicBoolean(startCommitted)

    override fun snapshot(): Map<SnapshotKey, Any?> = Collections.unmodifiableMap(LinkedHashMap(values))

    operator fun set(key: SnapshotKey, value: Any?) {
        check(!committed.get()) { "Do not mutate preferences once returned to DataStore." }
        if (value == null) values.remove(key) else values[key] = value
    }

    fun remove(key: SnapshotKey): Any? {
        check(!committed.get()) { "Do not mutate preferences once returned to DataStore." }
        return values.remove(key)
    }

    override fun equals(other: Any?): Boolean = other is MutableSnapshot && other.values == values
    override fun hashCode(): Int = values.hashCode()
    override fun toString(): String =
        values.entries.joinToString(separator = ",\n", prefix = "{\n", postfix = "\n}", transform = { MapEntryFormatter(it).toString() })
}
