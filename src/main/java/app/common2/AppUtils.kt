package app.common2

import app.ui2.SettingsStore as Store

/**
 * The settings helpers the virtual card sync reads a card's last status with, in the form the
 * card worker (VirtualCipurseCardWorkerImpl) stores it: the key holds the digest of the card id.
 */
object AppUtils {
    /** The digest of a card id's bytes, as the card's settings keys carry it. */
    @JvmStatic
    fun formatFromBase64(bytes: ByteArray): ByteArray = Store.digest(bytes)

    /** The stored status (an int setting) of the group's key, or defaultValue. */
    @JvmStatic
    fun getStatusCode(defaultValue: Int, group: String, key: String): Int = Store.getInt(defaultValue, group, key)
}
