package sdkmode

import app.ui2.SettingsStore

/** The settings component of the push SDK that holds its mode store (SdkModeController reads it). */
interface SdkModeProvider {
    val modeStore: SdkModeStore
}

/**
 * Keeps whether the push SDK runs in SDK mode (the app's own push client instead of the store
 * app's), in the app's settings.
 */
class SdkModeStore {
    fun isSdkMode(): Boolean = SettingsStore.getBoolean(GROUP, KEY, false)

    /** Stores the mode; true when that changed the stored value. */
    fun setSdkMode(enabled: Boolean): Boolean {
        if (isSdkMode() == enabled) return false
        SettingsStore.putBoolean(GROUP, KEY, enabled)
        return true
    }

    private companion object {
        const val GROUP = "settings"
        const val KEY = "push-sdk-mode"
    }
}
