package app.common2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.cardemulation.CardEmulation
import ru.cyvezo.transport.virtualcard.HCEService

/**
 * The phone's contactless payment setting for the virtual card: whether the card emulation service
 * of the app (HCEService) is the default payment service, and the system prompt that makes it so.
 */
object HceSettingsHelper {

    private fun service(context: Context) = ComponentName(context, HCEService::class.java)

    private fun cardEmulation(context: Context): CardEmulation? {
        val adapter = NfcAdapter.getDefaultAdapter(context) ?: return null
        return try {
            CardEmulation.getInstance(adapter)
        } catch (e: Exception) {
            null
        }
    }

    /** True when the phone can emulate cards and the app's service is not the default payment one. */
    @JvmStatic
    fun isHceAvailable(context: Context): Boolean {
        val emulation = cardEmulation(context) ?: return false
        return !emulation.isDefaultServiceForCategory(service(context), CardEmulation.CATEGORY_PAYMENT)
    }

    /** The same check under the name of the carousel's startup prompt. */
    @JvmStatic
    fun requirements(context: Context): Boolean = isHceAvailable(context)

    /**
     * With [enabled], asks the user (system dialog) to make the app's service the default for
     * contactless payment; the system payment settings open when the phone has no such dialog.
     */
    @JvmStatic
    fun setHceEnabled(context: Context, enabled: Boolean) {
        if (!enabled) return
        val intent = Intent(CardEmulation.ACTION_CHANGE_DEFAULT)
            .putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT)
            .putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, service(context))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            val settings = Intent("android.settings.NFC_PAYMENT_SETTINGS")
            if (context !is android.app.Activity) settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(settings)
        }
    }

    /** The same prompt under the name of the carousel's startup prompt. */
    @JvmStatic
    fun setEnabled(context: Context, enabled: Boolean) = setHceEnabled(context, enabled)
}
