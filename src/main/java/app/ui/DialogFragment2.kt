package app.ui

import ru.cyvezo.transport.activity.NewMainActivity
import app.ui2.PinPadFragment

/** Turning the PIN lock on: the PIN pad asks for a new PIN. */
const val RESET_TRANSACTION = 1

/** The "other" row: the sheet with the account's removal. */
const val SUBSCRIPTION_STATUS = 2

/**
 * What the settings screen opens over itself for a row, chosen by [kind]: [RESET_TRANSACTION]
 * opens the PIN pad to set a new PIN, [SUBSCRIPTION_STATUS] the "other" sheet
 * ([LanguageBottomSheet], whose item removes the profile).
 */
class DialogFragment2 private constructor(
    private val fragment: SettingsFragment,
    private val kind: Int,
) {
    companion object {
        @JvmStatic
        fun java(fragment: SettingsFragment, kind: Int): DialogFragment2 = DialogFragment2(fragment, kind)
    }

    fun show() {
        val activity = fragment.requireActivity() as NewMainActivity
        when (kind) {
            RESET_TRANSACTION ->
                activity.openPinScreen(PinPadFragment.PinPadConstants.PINPAD_MODE_LOGGING, false)
            else -> {
                // A sheet still on screen is closed first, so a repeated tap never stacks two.
                fragment.listSheet?.let { if (it.isVisible) it.dismiss() }
                val sheet = LanguageBottomSheet(activity.getRootViewHeight(), 4)
                fragment.listSheet = sheet
                sheet.binding = LanguageSelectionCallback(1, fragment)
                sheet.show(fragment.childManager, LanguageBottomSheet.TAG)
            }
        }
    }
}
