package app.ui

import androidx.lifecycle.lifecycleScope
import app.ui2.LanguageChangeAction
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * kind 0 handles a chosen language label; any other kind starts profile removal.
 */
class LanguageSelectionCallback(val kind: Int, val sheet: SettingsFragment) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val text = p1 as String
                val ruString = sheet.requireContext().resources.getString(R.string.ruLanguage)
                // Any label other than the ruLanguage string selects English.
                if (text == ruString) {
                    // The cast throws if the host activity is not a NewMainActivity.
                    val activity = sheet.activity as NewMainActivity
                    activity.lifecycleScope.launch(block = LanguageChangeAction(activity, "ru", null))
                } else {
                    val activity = sheet.activity as NewMainActivity
                    activity.lifecycleScope.launch(block = LanguageChangeAction(activity, "en", null))
                }

                // The sheet is dismissed right after launching, without waiting for the change.
                sheet.sessionStore?.dismiss()
            }

            else -> {
                sheet.lifecycleScope.launch(block = RemoveProfileDialogShower(sheet, null))
                sheet.dataManager?.dismiss()
            }
        }
    }

}
