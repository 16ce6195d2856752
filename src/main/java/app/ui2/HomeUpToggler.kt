/*
 * Stores the home-as-up flag on the host NewMainActivity and applies it to the action bar when one
 * exists. Any failure, such as a detached fragment or a different host type, is ignored.
 */
package app.ui2

import ru.cyvezo.transport.activity.NewMainActivity

class HomeUpToggler(
    private val fragment: SignupFragment,
    private val enabled: Boolean
) {
    suspend fun toggle() {
        try {
            (fragment.requireActivity() as NewMainActivity).actionBarHomeEnabled = enabled
            if ((fragment.requireActivity() as NewMainActivity).supportActionBar != null) {
                (fragment.requireActivity() as NewMainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(enabled)
            }
        } catch (e: Exception) {
        }
    }
}
