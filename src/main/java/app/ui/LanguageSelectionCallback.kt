/*
 * Handles an item picked from one of two SettingsFragment sheets, chosen by kind. For kind 0 the
 * item is a language label and a language change is started; for any other kind the remove-profile
 * dialog is started. Each path then dismisses its own sheet.
 */
package app.ui

import androidx.lifecycle.lifecycleScope
import app.ui2.LanguageChangeAction
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class LanguageSelectionCallback(val kind: Int, val sheet: SettingsFragment) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The cast throws if p1 is null or is not a String.
                val text = p1 as String
                val ruString = sheet.requireContext().resources.getString(R.string.ruLanguage)
                // Only an exact match with the localized ruLanguage string selects "ru"; every
                // other label falls back to "en".
                if (text == ruString) {
                    val activity = sheet.activity as NewMainActivity
                    app.host.session.DimensionUtils.launch(activity.lifecycleScope, null, null, LanguageChangeAction(activity, "ru", null), 0)
                } else {
                    val activity = sheet.activity as NewMainActivity
                    app.host.session.DimensionUtils.launch(activity.lifecycleScope, null, null, LanguageChangeAction(activity, "en", null), 0)
                }

                sheet.languageSheet?.dismiss()
            }

            else -> {
                app.host.session.DimensionUtils.launch(sheet.lifecycleScope, null, null, RemoveProfileDialogShower(sheet, null), 0)
                sheet.listSheet?.dismiss()
            }
        }
    }

}
