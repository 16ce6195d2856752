/*
 * Handles a back press on the signup screen. It hides the soft keyboard, then, unless loading,
 * checks which child fragment is visible to choose between reloading region data, showing the mail
 * step, going back or finishing the task. A null regionMapInfo list counts as empty, and a reload
 * needs two or more entries.
 */
package app.ui2

import android.view.inputmethod.InputMethodManager
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2

/** Обработка нажатия «Назад» в [SignupFragment]: скрывает клавиатуру и выбирает, куда вернуться. */
class BackPressJob(private val fragment: SignupFragment) {

    suspend fun run() {
        // Keyboard hiding is best-effort; any exception is swallowed so the navigation below still
        // runs.
        try {
            val imm = this.fragment.requireActivity().getSystemService("input_method") as InputMethodManager
            val v = this.fragment.requireActivity().getCurrentFocus()
            imm.hideSoftInputFromWindow(v?.getWindowToken(), 0)
        } catch (ignored: Exception) {}
        // While loading, the press is consumed without navigation.
        if (this.fragment.loading) return
        val mailFragment = this.fragment.mailFragment
        // A visible mail step on first launch with several regions reloads region data instead of
        // reaching the later checks.
        if (mailFragment != null && mailFragment.isVisible() && SettingsStore2.firstLaunch) {
            val list = this.fragment.getRegionMapViewModel().regionMapInfo.value as List<*>?
            if ((list ?: emptyList<Any?>()).size > 1) {
                this.fragment.refreshData(true)
                return
            }
        }
        val secondaryFragment = this.fragment.secondaryFragment
        if (secondaryFragment != null && secondaryFragment.isVisible()) {
            this.fragment.showMailFragment(true)
            return
        }
        val cardFragment = this.fragment.cardFragment
        // The nested checks reach the finish or go-back branch only when none of the card, profile
        // and secure fragments is visible; if any of them is, control drops to the registration
        // check.
        if (cardFragment == null || !cardFragment.isVisible()) {
            val profileFragment = this.fragment.profileFragment
            if (profileFragment == null || !profileFragment.isVisible()) {
                val secureFragment = this.fragment.secureFragment
                if (secureFragment == null || !secureFragment.isVisible()) {
                    if (SettingsStore.checkUnregisteredMode(false) && !SettingsStore2.firstLaunch) {
                        this.fragment.goBack()
                        return
                    }
                    this.fragment.requireActivity().finishAffinity()
                    return
                }
            }
        }
        if (SettingsStore.isRegistered()) {
            this.fragment.goBack()
        } else {
            val it = this.fragment.getRegionMapViewModel().regionMapInfo.value as List<*>?
            var emptyList = if (it != null) it else emptyList<Any?>()
            if (emptyList.size > 1) {
                this.fragment.refreshData(true)
            } else {
                val activity = this.fragment.requireActivity()
                activity.finishAffinity()
            }
        }
    }

}
