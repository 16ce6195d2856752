package ru.brisarex.geo.data

/**
 * Supplies device orientation readings to the map's compass while activated.
 */
interface OrientationSource {
    fun activate(listener: (Vector3) -> Unit)

    fun deactivate()
}
