/*
 * Ends the signup loading state: it clears loading so back presses are handled again and hides the
 * load view with GONE. When an action bar exists, it restores the up button from
 * actionBarHomeEnabled, ignoring any exception on the way.
 */
package app.ui2

import ru.cyvezo.transport.activity.NewMainActivity

class HideLoadViewJob2(private val fragment: SignupFragment) {

    suspend fun run() {
        fragment.loading = false
        val lv = fragment.loadView
        lv.setVisibility(8)
        try {
            val activity = fragment.requireActivity() as NewMainActivity
            if ((activity.supportActionBar != null)) {
                val mainActivity = fragment.requireActivity() as NewMainActivity
                val actionBar = mainActivity.supportActionBar!!
                val mainActivity2 = fragment.requireActivity() as NewMainActivity
                actionBar.setDisplayHomeAsUpEnabled(mainActivity2.actionBarHomeEnabled)
            }
        } catch (ignored: Exception) {
        }
    }

}
