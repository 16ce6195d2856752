package app.flow

/**
 * Markers the flow operators share. [UNSET] stands in an accumulator that has received no value
 * yet, so a real null stays distinguishable from "nothing yet".
 */
object DependencyRegistry {
    @JvmField
    val UNSET: Any = Marker("UNSET")

    private class Marker(private val name: String) {
        override fun toString(): String = name
    }
}
