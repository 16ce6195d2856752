package account

import app.common2.Base64Codec

/** Decoding of the stored control key's two parts (see CardService.loadControlKey). */
object Codec {
    /** The bytes of Base64 text. */
    @JvmStatic
    fun decode(base64: String): ByteArray = Base64Codec.decode(base64)

    /** The key material of the magic-key text: its UTF-8 bytes, as the key was derived on saving. */
    @JvmStatic
    fun decodeKey(text: String): ByteArray = Base64Codec.toBytes(text)
}
