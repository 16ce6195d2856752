/*
 * Converts a byte array to text through ByteUtils.toHexString.
 */
package app.news.sync

import app.common2.ByteUtils

object ByteArrayDecoder : (ByteArray) -> String {
    override fun invoke(value: ByteArray): String {
        return ByteUtils.toHexString(value)
    }
}
