package ru.brisarex.geo.mapssdk.zoom

/**
 * The zoom view as its controller sees it: a button is disabled at the zoom limit.
 */
interface ZoomViewDelegate {
    fun disablePlus(disabled: Boolean)

    fun disableMinus(disabled: Boolean)
}
