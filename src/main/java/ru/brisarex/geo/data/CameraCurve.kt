package ru.brisarex.geo.data

/**
 * The zoom curve of a flight (the page's flyTo "curve"); 1.42 is the page's usual value.
 */
enum class CameraCurve(val curve: Double) {
    Default(1.42),
    Flat(1.0),
    Steep(2.0)
}
