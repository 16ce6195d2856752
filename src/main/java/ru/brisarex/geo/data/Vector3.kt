package ru.brisarex.geo.data

/**
 * A three-axis sensor reading (device frame, as SensorEvent.values). Subclasses tell which sensor
 * produced it; EMPTY stands for "no reading yet".
 */
sealed class Vector3 {
    abstract val x: Float
    abstract val y: Float
    abstract val z: Float

    companion object {
        val EMPTY: Vector3
            get() = MagnetometerEvent.EMPTY
    }
}
