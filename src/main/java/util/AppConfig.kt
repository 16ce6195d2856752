package util

import app.common2.SettingsStore

/**
 * The region settings a partner app changes through the card service (CardService.selectRegion):
 * the region and its group are the app's stored ones, and regionChanged records that the change
 * came from outside the app.
 */
object AppConfig {
    private var regionChanged = false

    @JvmStatic
    fun setRegionChanged(changed: Boolean) {
        regionChanged = changed
    }

    @JvmStatic
    fun isRegionChanged(): Boolean = regionChanged

    private var sessionStarted = false

    /** A partner app opened the user's session through the card service (CardSessionInitializer). */
    @JvmStatic
    fun onSessionStarted() {
        sessionStarted = true
    }

    var region: Int
        get() = SettingsStore.region
        set(value) {
            SettingsStore.region = value
        }

    var regionGroup: Int
        get() = SettingsStore.regionGroup
        set(value) {
            SettingsStore.regionGroup = value
        }
}
