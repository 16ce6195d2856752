@file:JvmName("Encoding")

package app.common2

/** The bytes of Base64 text (see [Base64Codec.decode]). */
fun String.fromBase64(): ByteArray = Base64Codec.decode(this)

/** The bytes as Base64 text (see [Base64Codec.encode]). */
fun ByteArray.toBase64(): String = Base64Codec.encode(this)

/** The UTF-8 bytes of a request text, as they are signed and encrypted. */
fun String.toPayloadBytes(): ByteArray = Base64Codec.toBytes(this)
