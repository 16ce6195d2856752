package app.common2

/** Byte array helpers for card commands. */
object ByteArrays {

    /** The arrays one after another: concat({0x88}, {0x01, 0x02}) gives {0x88, 0x01, 0x02}. */
    @JvmStatic
    fun concat(vararg parts: ByteArray): ByteArray {
        val out = ByteArray(parts.sumOf { it.size })
        var at = 0
        for (part in parts) {
            part.copyInto(out, at)
            at += part.size
        }
        return out
    }
}
