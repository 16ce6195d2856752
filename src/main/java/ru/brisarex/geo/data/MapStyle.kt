package ru.brisarex.geo.data

/**
 * A map page style, passed to the page by name.
 */
data class MapStyle(val styleName: String) {
    companion object {
        val MAIN = MapStyle("main")
    }
}
