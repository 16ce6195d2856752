/*
 * Handles the settings screen's security switches, chosen by kind. Kind 0 stores the biometric
 * setting, except that switching it on without a secure PIN opens the PIN screen instead. Any
 * other kind always opens the PIN screen: 8902 when unchecked, 8901 when checked.
 */
package app.ui

import android.widget.CompoundButton
import app.common2.SettingsStore2
import ru.cyvezo.transport.activity.NewMainActivity

internal class CheckedChangeListener(
    private val kind: Int,
    private val fragment: SettingsFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                if (!SettingsStore2.isPinSecure() && isChecked) {
                    (fragment.activity as NewMainActivity).openPinScreen(8901, true)
                } else {
                    SettingsStore2.setBiometricSecure(isChecked)
                }
            }
            else -> {
                if (!isChecked) {
                    (fragment.activity as NewMainActivity).openPinScreen(8902, false)
                } else {
                    (fragment.activity as NewMainActivity).openPinScreen(8901, false)
                }
            }
        }
    }
}
