package app.common2

import app.ui2.SettingsStore as Store

/**
 * The app's settings and user state: the selected region and region group, the account of that
 * region group (id, email, names, notification choices), the wrapped secret key and the PIN state.
 * The values live in static fields, read from the "settings" group when the class loads and from
 * the current region group by [loadSettings]; [SettingsStore2] holds the logic that reads and
 * writes them (reached as [store]), and [UserSettings] is the name it uses for this class. The
 * values themselves are kept by the low-level store [app.ui2.SettingsStore], whose access
 * methods are repeated here for the callers that use this name.
 */
open class SettingsStore protected constructor() {

    companion object {
        private const val TAG = "SettingsStore"
        private const val GENERAL = "settings"

        /** The selected region ("settings"/"region"). */
        @JvmField
        var region: Int = 0

        /** The group of the selected region ("settings"/"region-group"); names the regional group. */
        @JvmField
        var regionGroup: Int = 0

        /** True until the first start has been completed ("settings"/"first-launch"). */
        @JvmField
        var firstLaunch: Boolean = true

        /**
         * The entered PIN passphrase sealed under the magic key (Base64), held for this session
         * only; null until the PIN is entered.
         */
        @JvmField
        var mode: String? = null

        /** The account id in the current region group (regional "id"); above 0 once signed up. */
        @JvmField
        var lastIndex: Int = 0

        /** The selected city (regional "city"). */
        @JvmField
        var count: Int = 0

        /** The account e-mail (regional "email"). */
        @JvmField
        var token: String? = null

        /** The first name (regional "first_name"). */
        @JvmField
        var label: String? = null

        /** The last name (regional "last_name"). */
        @JvmField
        var code: String? = null

        /** The wrapped X25519 secret key, Base64 ("settings"/"key"). */
        @JvmField
        var settingsKey: String? = null

        @JvmField
        var pinSecure: Boolean = false

        @JvmField
        var unregisteredMode: Boolean = false

        @JvmField
        var emailNotificationsEnabled: Boolean = true

        @JvmField
        var emailNewsEnabled: Boolean = true

        @JvmField
        var pushNewsEnabled: Boolean = true

        /** The push token of this install, once the messaging service has handed it over. */
        @JvmField
        var emptyText: String? = null

        /** The ids of every region group the app knows; their regional groups are scanned on sign-out. */
        @JvmField
        var emptyList: List<Int> = emptyList()

        @JvmField
        val store: SettingsStore2 = SettingsStore2()

        @JvmField
        val companion: SettingsStore2 = store

        init {
            region = Store.getInt(0, GENERAL, "region")
            regionGroup = Store.getInt(0, GENERAL, "region-group")
            firstLaunch = Store.getBoolean(GENERAL, "first-launch", true)
            settingsKey = Store.getString(GENERAL, "key", "")
            pinSecure = Store.getBoolean(GENERAL, "pin-secure", false)
        }

        @JvmStatic
        fun getTag(): String = TAG

        @JvmStatic
        fun getStore(): SettingsStore2 = store

        @JvmStatic
        fun get(): SettingsStore2 = store

        // ---- the same values under the names other callers use ----

        @JvmStatic
        val isFirstLaunch: Boolean
            get() = firstLaunch

        @JvmStatic
        var regionId: Int
            get() = region
            set(value) {
                region = value
            }

        @JvmStatic
        var regionGroupId: Int
            get() = regionGroup
            set(value) {
                regionGroup = value
            }

        /** The region under the names some callers use. */
        @JvmStatic
        val regionCode: Int
            get() = region

        @JvmStatic
        val globalRegion: Int
            get() = region

        @JvmStatic
        val globalRegionGroup: Int
            get() = regionGroup

        @JvmStatic
        fun getRegion(): Int = region

        @JvmStatic
        fun getRegionGroup(): Int = regionGroup

        /** The account id, which the server session is reset for. */
        @JvmStatic
        val accountId: Int
            get() = lastIndex

        /** Setting a name also stores it in the current region group. */
        @JvmStatic
        var firstName: String?
            get() = SettingsStore2.getFirstName()
            set(value) = SettingsStore2.setFirstName(value)

        @JvmStatic
        var lastName: String?
            get() = SettingsStore2.getLastName()
            set(value) = SettingsStore2.setLastName(value)

        /** The account e-mail, "" when none is stored. */
        @JvmStatic
        fun getEmail(): String = SettingsStore2.getEmail()

        /** Setting the e-mail also stores it in the current region group. */
        var email: String
            @JvmName("emailValue") get() = SettingsStore2.getEmail()
            @JvmName("emailUpdate") set(value) = SettingsStore2.setEmail(value)

        /** The push token while push notifications are on for the region, else null. */
        @JvmStatic
        val pushToken: String?
            get() = SettingsStore2.getPushToken()

        @JvmStatic
        val userProfile: UserProfile
            get() = UserProfile

        @JvmStatic
        fun getCityId(): Int = SettingsStore2.getCityId()

        @JvmStatic
        fun setCityId(id: Int) = SettingsStore2.setCityId(id)

        /** Setting the city also stores it in the current region group. */
        var cityId: Int
            @JvmName("cityIdValue") get() = SettingsStore2.getCityId()
            @JvmName("cityIdUpdate") set(value) = SettingsStore2.setCityId(value)

        val city: Int
            @JvmName("cityValue") get() = SettingsStore2.getCityId()

        /** Push news for the region (regional "prf-push-news"). */
        @JvmStatic
        var enabledFlagM: Boolean
            get() = pushNewsEnabled
            set(value) {
                pushNewsEnabled = value
            }

        /** E-mail news (regional "prf-email-news"). */
        @JvmStatic
        var enabledFlagL: Boolean
            get() = emailNewsEnabled
            set(value) {
                emailNewsEnabled = value
            }

        /** E-mail notifications (regional "prf-email-notification"). */
        @JvmStatic
        var enabledFlagK: Boolean
            get() = emailNotificationsEnabled
            set(value) {
                emailNotificationsEnabled = value
            }

        /** Push news are on, so the app follows the region's notification topic. */
        @JvmStatic
        var notificationsEnabled: Boolean
            get() = pushNewsEnabled
            set(value) {
                pushNewsEnabled = value
            }

        @JvmStatic
        val areEmailNotificationEnabled: Boolean
            get() = emailNotificationsEnabled

        // ---- the logic of SettingsStore2 under this name ----

        @JvmStatic
        fun loadSettings() = SettingsStore2.loadSettings()

        @JvmStatic
        fun isRegistered(): Boolean = SettingsStore2.isRegistered()

        val isRegistered: Boolean
            @JvmName("isRegisteredValue") get() = SettingsStore2.isRegistered()

        /** Signed up with a stored secret key and e-mail, so signed requests can be made. */
        @JvmStatic
        fun isAuthorized(): Boolean = SettingsStore2.isAuthorized()

        @JvmStatic
        fun checkUnregisteredMode(current: Boolean): Boolean = SettingsStore2.checkUnregisteredMode(current)

        /**
         * Authorization follows from the stored account (see [isAuthorized]); withdrawing it
         * clears the account data of the current region group, so the next start signs up again.
         */
        @JvmStatic
        fun setAuthorized(authorized: Boolean) {
            if (!authorized) SettingsStore2.clearUserData(false)
        }

        @JvmStatic
        fun setUnregisteredMode(enabled: Boolean) = SettingsStore2.setUnregisteredMode(enabled)

        @JvmStatic
        fun clearUserData(force: Boolean) = SettingsStore2.clearUserData(force)

        @JvmStatic
        fun hasDataInOtherRegions(): Boolean = SettingsStore2.hasDataInOtherRegions()

        @JvmStatic
        fun isPinSecure(): Boolean = SettingsStore2.isPinSecure()

        @JvmStatic
        fun setPinSecure(state: Boolean) = SettingsStore2.setPinSecure(state)

        @JvmStatic
        fun isBiometricEnabled(): Boolean = SettingsStore2.isBiometricEnabled()

        @JvmStatic
        fun setBiometricSecure(enabled: Boolean) = SettingsStore2.setBiometricSecure(enabled)

        @JvmStatic
        fun isKeyEmpty(): Boolean = SettingsStore2.isKeyEmpty()

        /**
         * Seals the PIN passphrase under the magic key into [mode] (and "ctrl-magic"), which
         * [setPinSecure] then wraps the secret key with.
         */
        @JvmStatic
        fun saveSecretKey(passphrase: ByteArray) = SettingsStore2.saveMode(passphrase)

        /** The X25519 secret key, unwrapped; null when none is stored or it cannot be opened. */
        @JvmStatic
        fun getSecretKey(): ByteArray? = SettingsStore2.loadSecretKey()

        /** Wraps the X25519 secret key under the device key and stores it ("settings"/"key"). */
        @JvmStatic
        fun saveKey(key: ByteArray) = SettingsStore2.saveKey(key)

        /** Virtual cards are offered first when paying ("settings"/"virtual-card-priority-pay"). */
        @JvmStatic
        fun isVirtualCardPriorityPay(): Boolean = SettingsStore2.isVirtualCardPriorityPay()

        @JvmStatic
        fun setVirtualCardPriorityPay(enabled: Boolean) {
            Store.putBoolean(GENERAL, "virtual-card-priority-pay", enabled)
        }

        @JvmStatic
        fun setEmailNotificationEnabled(value: Int?) = SettingsStore2.setEmailNotificationEnabled(value)

        @JvmStatic
        fun abbreviate(number: String?, shorten: Boolean): String = SettingsStore2.abbreviate(number, shorten)

        @JvmStatic
        fun getAbridgedCardNumber(number: String?, shorten: Boolean): String = SettingsStore2.abbreviate(number, shorten)

        // ---- values of a group ----

        @JvmStatic
        fun getString(group: String, key: String, defaultValue: String?): String? = Store.getString(group, key, defaultValue)

        @JvmStatic
        fun putString(group: String, key: String, value: String?): Boolean = Store.putString(group, key, value)

        @JvmStatic
        fun getInt(defaultValue: Int, group: String, key: String): Int = Store.getInt(defaultValue, group, key)

        @JvmStatic
        fun putInt(value: Int, group: String, key: String): Boolean = Store.putInt(value, group, key)

        @JvmStatic
        fun getBoolean(group: String, key: String, defaultValue: Boolean): Boolean = Store.getBoolean(group, key, defaultValue)

        @JvmStatic
        fun putBoolean(group: String, key: String, value: Boolean): Boolean = Store.putBoolean(group, key, value)

        @JvmStatic
        fun setBoolean(group: String, key: String, value: Boolean): Boolean = Store.putBoolean(group, key, value)

        @JvmStatic
        fun getLong(group: String, key: String): Long = Store.getLong(group, key)

        @JvmStatic
        fun putLong(value: Long, group: String, key: String): Boolean = Store.putLong(value, group, key)

        @JvmStatic
        fun contains(group: String, key: String): Boolean = Store.contains(group, key)

        @JvmStatic
        fun remove(group: String, key: String): Boolean = Store.remove(group, key)

        /**
         * Keeps a value the server just sent (the offer or documents URL of a region) and hands
         * it back.
         */
        @JvmStatic
        fun getRegionSetting(group: String, key: String, value: String): String {
            Store.putString(group, key, value)
            return value
        }

        /** Drops a region's kept value when the server could not send it. */
        @JvmStatic
        fun clearRegionSetting(group: String, key: String): Boolean = Store.remove(group, key)
    }
}
