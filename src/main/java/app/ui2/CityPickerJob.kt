/*
 * Chooses the next signup step after a region change. On first launch with more than one region
 * item, it swaps a SignupRegionFragment into the child container and disables the up button;
 * otherwise it updates the location or shows the mail step.
 */
package app.ui2

import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import app.ui.SignupRegionFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

/** Показывает выбор региона; [reverse] меняет направление анимации. */
class CityPickerJob(
    private val fragment: SignupFragment,
    private val reverse: Boolean,
) {

    suspend fun run() {
        val fr = this.fragment
        if (SettingsStore2.firstLaunch) {
            val list = fr.getRegionMapViewModel().regionItems.value as List<*>?
            if ((list ?: emptyList<Any?>()).size > 1) {
                fr.infoFragment = SignupRegionFragment()
                val tx = fr.childFragmentManager.beginTransaction()
                // When reverse is false, the enter animation slides in from the left and the exit
                // has none. When reverse is true, the enter has no animation and the exit slides
                // in from the right.
                tx.setCustomAnimations(
                    if (!this.reverse) R.anim.fragment_transition_slide_in_left else R.anim.fragment_transition_without_anim,
                    if (this.reverse) R.anim.fragment_transition_slide_in_right else R.anim.fragment_transition_without_anim,
                )
                tx.replace(androidx.biometric.R.id.content, fr.infoFragment!!, "city_fragment")
                tx.commit()
                val act = fr.activity
                (act as NewMainActivity).setHomeAsUpEnabled(false)
                return
            }
        }
        if (SettingsStore2.firstLaunch && SettingsStore.checkUnregisteredMode(false)) {
            fr.onLocationUpdated()
        } else {
            fr.showMailFragment(false)
        }
    }

}
