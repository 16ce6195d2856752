package util

import app.host.session.DimensionUtils

/** The colour as six hex digits without '#' (DimensionUtils.colorToHex); callers put "#" in front. */
fun Int.toHexColor(): String = DimensionUtils.colorToHex(this)
