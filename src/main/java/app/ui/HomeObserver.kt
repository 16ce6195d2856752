package app.ui

import androidx.lifecycle.Observer
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * The home screen's view of its view models. [kind]: 0 the operation message, 8 the screen's
 * loading state, 9 banners, 10 pinned news; 1-5, 7 and 11 the virtual cards and their data (the
 * strip is redrawn), 6 a virtual card error.
 */
class HomeObserver(private val fragment: HomeFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (fragment.view == null) return
        when (kind) {
            0 -> fragment.showOperationMessage(value as? String)
            8 -> {
                val activity = fragment.activity as? NewMainActivity ?: return
                if (value == true) activity.refreshState() else activity.refreshUserData()
            }
            9 -> fragment.updateBanners()
            10 -> fragment.updateNewsScroller()
            6 -> {
                val error = value as? Exception ?: return
                (fragment.activity as? NewMainActivity)?.handleError(error)
            }
            else -> fragment.refreshVirtualCards()
        }
    }
}
