package app.common2

/**
 * The signed-up user's profile as the screens read it: names and e-mail of the account of the
 * current region group, kept by [SettingsStore2].
 */
object UserProfile {

    /** An account exists in the current region group. */
    @JvmStatic
    fun isLoggedIn(): Boolean = SettingsStore2.isRegistered()

    @JvmStatic
    fun getFirstName(): String = SettingsStore2.getFirstName()

    @JvmStatic
    fun getLastName(): String = SettingsStore2.getLastName()

    /** The stored e-mail, "" when none. */
    @JvmStatic
    fun email(): String = SettingsStore2.getEmail()

    @JvmStatic
    fun currentEmail(): String = SettingsStore2.getEmail()

    /** Stores the e-mail the server reported for the account. */
    @JvmStatic
    fun updateEmail(email: String) = SettingsStore2.setEmail(email)
}
