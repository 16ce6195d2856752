/*
 * Sends the fragment's hosting activity to section 14, whatever the action value is. Any failure
 * is swallowed, so the click then does nothing.
 */
package app.ui

import android.view.View

import ru.cyvezo.transport.activity.NewMainActivity

class NavigationClickListener2(private val fragment: NewsMenuFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                try {
                    // If the fragment is detached, activity is null and the cast throws; the empty
                    // catch turns that into a no-op.
                    val activity = fragment.activity as NewMainActivity
                    activity.navigateToSection(14)
                }
                catch (e: Exception) { }
            }
            else -> {
                try {
                    val activity = fragment.activity as NewMainActivity
                    activity.navigateToSection(14)
                }
                catch (e2: Exception) { }
            }
        }
    }
}
