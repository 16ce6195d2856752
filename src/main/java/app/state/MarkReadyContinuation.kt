/*
 * Runs block, then marks its result committed; the result must be a MutableSnapshot.
 */
package app.state

suspend fun SnapshotSource.markReady(block: suspend SnapshotSource.() -> SnapshotSource): SnapshotSource {
    val result = block()
    (result as MutableSnapshot).committed.set(true)
    return result
}
