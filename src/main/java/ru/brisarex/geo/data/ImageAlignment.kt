package ru.brisarex.geo.data

/**
 * Which part of a marker image sits on its point; value is the map page's anchor name, and the
 * offsets (dp) shift the image from there.
 */
sealed class ImageAlignment(
    val value: String,
    val _offsetX: Int = 0,
    val _offsetY: Int = 0
) {
    object Bottom : ImageAlignment("bottom")
    object Top : ImageAlignment("top")
    object Left : ImageAlignment("left")
    object Right : ImageAlignment("right")
    object BottomLeft : ImageAlignment("bottom-left")
    object BottomRight : ImageAlignment("bottom-right")
    object TopLeft : ImageAlignment("top-left")
    object TopRight : ImageAlignment("top-right")

    class Center(val offsetX: Int = 0, val offsetY: Int = 0) : ImageAlignment("center", offsetX, offsetY) {
        override fun equals(other: Any?): Boolean =
            other is Center && other.offsetX == offsetX && other.offsetY == offsetY

        override fun hashCode(): Int = offsetX * 31 + offsetY

        override fun toString(): String = "Center(offsetX=$offsetX, offsetY=$offsetY)"
    }
}
