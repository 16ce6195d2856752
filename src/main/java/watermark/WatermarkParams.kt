package watermark

/**
 * Where the map's watermark goes: a Gravity value and the margins (px) from the map's edges.
 */
data class WatermarkParams(
    val gravity: Int,
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
