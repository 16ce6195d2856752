package app.core

import ru.cyvezo.transport.R
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Base64
import app.common2.DeviceUtils
import app.util.WidgetUtils
import ru.cyvezo.transport.App
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The app's second global beside [App]: the application context, the current activity, the
 * per-install magic key and the request signature of signed routes (companion members), and the
 * per-card state that [App.lock] carries.
 */
class AppCore {
    fun addPendingVid(vid: String) {
        synchronized(App.pendingRequests) { App.pendingRequests.add(vid) }
    }

    fun removePendingVid(vid: String) {
        synchronized(App.pendingRequests) { App.pendingRequests.remove(vid) }
    }

    /** The card's issue or update is still running: its status is not asked meanwhile. */
    fun isCardLocked(vid: String): Boolean = App.hasPendingVid(vid)

    /** The placed card widgets draw themselves again (after a card check). */
    fun refreshWidgets() = WidgetUtils.refreshWidgets()

    /**
     * Decrypts a payload the server sent encrypted under the session key that login derived
     * (DeviceUtils.lastPayload): AES-256-CBC with that key's IV (app.ui2.SettingsStore.deriveIv).
     * The signed repositories read every Base64 payload field through this.
     */
    fun encryptBytes(data: ByteArray): ByteArray {
        val key = DeviceUtils.lastPayload ?: throw IllegalStateException("no session key")
        return app.ui2.SettingsStore.decrypt(data, key, app.ui2.SettingsStore.deriveIv(key))
    }

    /** The name the favourite cards list uses for [encryptBytes]. */
    fun decryptData(data: ByteArray): ByteArray = encryptBytes(data)

    companion object {
        /**
         * The payment-system logo of a (masked) bank card number by its first digit: 2 Mir,
         * 4 Visa, 5 Mastercard; 0 when unknown.
         */
        /**
         * Keeps the card operation whose payment is handed to a bank app (PayWebFragment's deep
         * link) as the pending deep-link operation, settings "deeplink-operation" (JSON), until
         * the return link's page removes it.
         */
        @JvmStatic
        fun reportSettingsEvent(data: deeplink.DeeplinkOperationData) {
            app.ui2.SettingsStore.putString("settings", "deeplink-operation", com.google.gson.Gson().toJson(data))
        }

        @JvmStatic
        fun matchCardType(name: String?): Int = when (name?.trim()?.firstOrNull()) {
            '2' -> R.drawable.ic_paysystem_mir
            '4' -> R.drawable.ic_paysystem_visa
            '5' -> R.drawable.ic_paysystem_mastercard
            else -> 0
        }

        private const val PREFS = "core"
        private const val MAGIC_KEY = "magic-key"

        @JvmStatic
        lateinit var instance: Application
            private set

        @JvmStatic
        fun init(application: Application) {
            instance = application
        }

        @JvmStatic
        fun getAppInstance(): Application = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        @JvmStatic
        fun appContext(): Context = getAppContext()

        /** Opens the KeyStore that seals the PIN secret for biometric unlock (KeyStoreHolder). */
        @JvmStatic
        fun initKeystore(): Boolean = app.security.KeyStoreHolder.init()

        /** Prepares KeyStoreHolder's cipher for [mode] (Cipher.ENCRYPT_MODE / DECRYPT_MODE). */
        @JvmStatic
        fun handleKeyOperation(mode: Int): Boolean = app.security.KeyStoreHolder.prepare(mode)

        val appContext: Context
            @JvmName("appContextValue") get() = getAppContext()

        @JvmStatic
        fun setCurrentActivity(activity: Activity) {
            App.currentActivity = activity
        }

        /**
         * A random 16-byte key made once per install and kept in the app's private preferences, as
         * unpadded Base64 (22 characters).
         */
        @JvmStatic
        @Synchronized
        fun getMagicKey(): String {
            val prefs = getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            prefs.getString(MAGIC_KEY, null)?.let { return it }
            val bytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
            val key = Base64.encodeToString(bytes, Base64.NO_WRAP or Base64.NO_PADDING)
            prefs.edit().putString(MAGIC_KEY, key).apply()
            return key
        }

        /**
         * The signature of a signed route: HMAC-SHA256 of the request fields under the session key
         * that login derived, in lower-case hex.
         */
        @JvmStatic
        fun buildRequestToken(request: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(DeviceUtils.lastPayload ?: ByteArray(32), "HmacSHA256"))
            return mac.doFinal(request.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        }

        /**
         * Called by the card emulation services when no screen of the app is in front: without an
         * available virtual card the main screen is opened so that the user can get one.
         */
        @JvmStatic
        fun tryOpenMainScreen(available: Boolean): Boolean {
            if (!available) {
                val context = getAppContext()
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                    context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            return available
        }
    }
}
