package androidx.appcompat.widget

import android.os.Handler
import app.ui.VirtualCardFragment

/**
 * The posted main-thread steps of the screens that name them by kind ([target] is the screen,
 * [handler] the handler that posted the step):
 *
 * - 19: VirtualCardFragment (fast-pay carousel), once its views are laid out after onCreateView:
 *   the warning panel is hidden when it covers the page dots (updateWarningVisibility).
 */
class k_2(private val target: Any, private val handler: Handler, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            19 -> {
                val fragment = target as VirtualCardFragment
                if (fragment.isAdded && fragment.view != null) {
                    fragment.updateWarningVisibility()
                }
            }
        }
    }
}
