package app.security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import app.ui2.SettingsStore
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * The Android KeyStore key that seals the PIN secret for biometric unlock ("settings"/
 * "pin-phrase"), and the cipher last prepared with it: [cipher] for either direction,
 * [decryptCipher] once prepared for decryption (the one BiometricPrompt is handed). The IV of the
 * last encryption is kept beside the sealed secret ("settings"/"pin-phrase-iv").
 */
object KeyStoreHolder {
    private const val PROVIDER = "AndroidKeyStore"
    private const val KEY_ALIAS = "pin-phrase"
    private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"

    @JvmField
    var keyStore: KeyStore? = null

    @JvmField
    var cipher: Cipher? = null

    @JvmField
    var decryptCipher: Cipher? = null

    /** Opens the KeyStore and creates the key on first use; false where there is no KeyStore. */
    @JvmStatic
    fun init(): Boolean {
        return try {
            val store = KeyStore.getInstance(PROVIDER)
            store.load(null)
            if (!store.containsAlias(KEY_ALIAS)) {
                val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER)
                generator.init(
                    KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build()
                )
                generator.generateKey()
            }
            keyStore = store
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Prepares [cipher] for [mode] (Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE) with the key;
     * decryption needs the IV of the last encryption. False when that cannot be done.
     */
    @JvmStatic
    fun prepare(mode: Int): Boolean {
        return try {
            val store = keyStore ?: return false
            val key = store.getKey(KEY_ALIAS, null) as SecretKey
            val prepared = Cipher.getInstance(TRANSFORMATION)
            if (mode == Cipher.DECRYPT_MODE) {
                val iv = SettingsStore.getString("settings", "pin-phrase-iv", "")
                if (iv.isNullOrEmpty()) return false
                prepared.init(mode, key, IvParameterSpec(Base64.decode(iv, Base64.NO_WRAP)))
                decryptCipher = prepared
            } else {
                prepared.init(mode, key)
                SettingsStore.putString("settings", "pin-phrase-iv", Base64.encodeToString(prepared.iv, Base64.NO_WRAP))
            }
            cipher = prepared
            true
        } catch (e: Exception) {
            false
        }
    }
}
