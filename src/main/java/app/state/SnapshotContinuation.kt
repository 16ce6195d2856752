/*
 * Copies snapshot() into a new uncommitted MutableSnapshot, runs block on that copy, and returns
 * it.
 */
package app.state

suspend fun SnapshotSource.takeSnapshot(block: suspend MutableSnapshot.() -> Unit): MutableSnapshot {
    val snapshotMap = snapshot()

    val snapshot = MutableSnapshot(LinkedHashMap(snapshotMap), false)
    snapshot.block()

    return snapshot
}
