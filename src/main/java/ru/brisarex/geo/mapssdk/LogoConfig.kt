package ru.brisarex.geo.mapssdk

/**
 * Where the map's watermark logo sits, with extra padding (dp) beyond the standard margin.
 */
data class LogoConfig(
    val logoAlignment: Alignment = Alignment.BottomLeft,
    val logoAdditionalPaddings: Paddings = Paddings()
) {
    enum class Alignment {
        BottomRight,
        BottomLeft,
        TopRight,
        TopLeft
    }

    data class Paddings(
        val horizontalDp: Float = 0f,
        val verticalDp: Float = 0f
    )
}
