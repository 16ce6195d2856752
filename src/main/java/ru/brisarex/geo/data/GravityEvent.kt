package ru.brisarex.geo.data

/**
 * Gravity or accelerometer reading, in m/s^2 per axis.
 */
data class GravityEvent(
    override val x: Float,
    override val y: Float,
    override val z: Float
) : Vector3() {
    companion object {
        val EMPTY = GravityEvent(0f, 0f, 0f)
    }
}
