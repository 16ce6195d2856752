package app.crypto

import app.ui2.SettingsStore
import javax.crypto.spec.IvParameterSpec

/**
 * The cipher of the app's encrypted request and response fields, as CommonUtils calls it:
 * AES-256-CBC with PKCS#7 padding under the session key (app.ui2.SettingsStore's scheme).
 */
object CryptoUtils {
    /** The IV that goes with a key: the first 16 bytes of SHA-256 of the key. */
    @JvmStatic
    fun ivSpec(key: ByteArray): IvParameterSpec = IvParameterSpec(SettingsStore.deriveIv(key))

    @JvmStatic
    fun crypt(data: ByteArray, key: ByteArray, iv: IvParameterSpec, encrypt: Boolean): ByteArray =
        if (encrypt) SettingsStore.encrypt(data, key, iv.iv) else SettingsStore.decrypt(data, key, iv.iv)
}
