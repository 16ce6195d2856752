package app.encoding

import app.common2.ByteUtils
import app.core.AppCore
import app.crypto.CryptoUtils

/**
 * Request encoding of the signed routes. A sensitive request field (card data, a favourite card,
 * a purchase) is encrypted under the session key that login derived (DeviceUtils.lastPayload) and
 * sent as Base64 text; the signature of the route is [AppCore.buildRequestToken] over the request
 * fields. The scheme is the one app.ui2.SettingsStore describes: AES-256-CBC with PKCS#7 padding,
 * the IV being the first 16 bytes of SHA-256 of the key.
 *
 * The card and favourite repositories import this object under the name CommonUtils as well (the
 * app.common.CommonUtils helpers they were written against).
 */
object EncodingUtils {

    /**
     * [data] encrypted (or, with [encrypt] false, decrypted) under [key] with the IV derived from
     * [iv], as Base64 text. Callers pass the session key for prefix, iv and key; a missing key
     * (no login yet) throws before anything is sent.
     */
    @JvmStatic
    fun buildEncodedString(prefix: ByteArray?, iv: ByteArray?, data: ByteArray, key: ByteArray?, encrypt: Boolean): String {
        checkNotNull(prefix) { "no session key" }
        val secret = checkNotNull(key) { "no session key" }
        val out = CryptoUtils.crypt(data, secret, CryptoUtils.ivSpec(checkNotNull(iv) { "no session key" }), encrypt)
        return ByteUtils.toBase64(out)
    }

    /** The name the favourite card requests use for [buildEncodedString]. */
    @JvmStatic
    fun encryptPayload(prefix: ByteArray?, iv: ByteArray?, data: ByteArray, key: ByteArray?, encrypt: Boolean): String =
        buildEncodedString(prefix, iv, data, key, encrypt)

    /** The signature of a signed route over [requestString] (see [AppCore.buildRequestToken]). */
    @JvmStatic
    fun buildRequestToken(requestString: String): String = AppCore.buildRequestToken(requestString)

    /** An empty builder for the fields a signature is taken over. */
    @JvmStatic
    fun newBuilderChecked(): StringBuilder = StringBuilder()
}
