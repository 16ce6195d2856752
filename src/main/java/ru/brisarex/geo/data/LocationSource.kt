package ru.brisarex.geo.data

/**
 * Supplies the user's location to the map while activated; the map calls deactivate when nobody
 * listens any more.
 */
interface LocationSource {
    fun activate(listener: (MapLocation) -> Unit)

    fun deactivate()

    /**
     * Activation without a listener: a source that pushes through its own channel may use it.
     */
    fun activate() {}

    /**
     * Where a source reports that it cannot deliver locations; the default ignores the listener.
     */
    fun setMapErrorListener(onMapError: (Any?) -> Unit) {}
}
