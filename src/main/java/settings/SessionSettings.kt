package settings

import app.common2.SettingsStore

/**
 * Whether the app's session is protected: an active session is guarded by the PIN (and the
 * biometric unlock when the user chose it). Resetting the app from the PIN pad ends it, so the PIN
 * is set up again from the start.
 */
object SessionSettings {
    @JvmStatic
    fun setActive(active: Boolean) {
        SettingsStore.setPinSecure(active)
        if (!active) {
            SettingsStore.setBiometricSecure(false)
        }
    }

    @JvmStatic
    fun isActive(): Boolean = SettingsStore.isPinSecure()
}
