/*
 * Formats one snapshot entry as an indented "name = value" line.
 */
package app.state

object MapEntryFormatter : (Map.Entry<SnapshotKey, Any?>) -> Any {
    override fun invoke(p1: Map.Entry<SnapshotKey, Any?>) = buildString { append("  ${p1.key.name} = ${p1.value}") }
}
