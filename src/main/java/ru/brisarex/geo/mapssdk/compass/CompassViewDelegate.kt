package ru.brisarex.geo.mapssdk.compass

/**
 * The compass view as its controller sees it: an arrow and a background that rotate (degrees)
 * and a colour state.
 */
interface CompassViewDelegate {
    fun rotateArrow(angle: Float)

    fun rotateBackground(angle: Float)

    /**
     * Turns the arrow to the background's last angle.
     */
    fun rotateArrowToBackground()

    fun setState(state: CompassViewState)
}
