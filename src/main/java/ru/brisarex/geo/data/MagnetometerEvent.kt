package ru.brisarex.geo.data

/**
 * Magnetic field reading (TYPE_MAGNETIC_FIELD), in microtesla per axis.
 */
data class MagnetometerEvent(
    override val x: Float,
    override val y: Float,
    override val z: Float
) : Vector3() {
    companion object {
        val EMPTY = MagnetometerEvent(0f, 0f, 0f)
    }
}
