/*
 * Click listener that switches NewMainActivity to its profile tab when action is 0 and to its map
 * tab otherwise.
 */
package app.ui

import android.view.View
import ru.cyvezo.transport.activity.NewMainActivity

class NavClickListener(
    val fragment: HomeFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (action == 0) {
            (fragment.requireActivity() as NewMainActivity).selectProfileTab()
        } else {
            (fragment.getActivity() as NewMainActivity).selectMapTab()
        }
    }
}
