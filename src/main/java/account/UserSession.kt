package account

import app.common2.SettingsStore
import app.common2.SettingsStore2

/**
 * The signed-in user's settings as the partner-app service (CardService) reads them: a view of
 * [SettingsStore] (region, group, e-mail, pin and the in-memory secret key) that loads the stored
 * settings once per process.
 */
object UserSession {
    const val TAG = "UserSession"

    /** 0 until [load] has read the stored settings, 1 after. */
    @JvmStatic
    var loadState: Int = 0
        private set

    /** Reads the selected region and group, then the region group's settings, from storage. */
    @JvmStatic
    fun load() {
        SettingsStore.region = app.ui2.SettingsStore.getInt(0, "settings", "region")
        SettingsStore.regionGroup = app.ui2.SettingsStore.getInt(0, "settings", "region-group")
        SettingsStore2.loadSettings()
        loadState = 1
    }

    @JvmStatic
    var region: Int
        get() = SettingsStore.region
        set(value) {
            SettingsStore.region = value
        }

    @JvmStatic
    var regionGroup: Int
        get() = SettingsStore.regionGroup
        set(value) {
            SettingsStore.regionGroup = value
        }

    @JvmStatic
    fun isRegistered(): Boolean = SettingsStore2.isRegistered()

    @JvmStatic
    fun getEmail(): String = SettingsStore2.getEmail()

    @JvmStatic
    fun isPinSecure(): Boolean = SettingsStore2.isPinSecure()

    /** True while the secret key is not held in memory (see [secretKey]). */
    @JvmStatic
    fun isKeyEmpty(): Boolean = SettingsStore2.isKeyEmpty()

    /** Holds the secret key in memory, encrypted, and stores it as "settings"/"ctrl-magic". */
    @JvmStatic
    fun saveSecretKey(key: ByteArray) = SettingsStore2.saveMode(key)

    /**
     * The secret key as held in memory (its encrypted Base64 form); null drops it, and the next
     * call that needs it reads it back from "settings"/"ctrl-magic".
     */
    @JvmStatic
    var secretKey: String?
        get() = SettingsStore.mode
        set(value) {
            SettingsStore.mode = value
        }
}
