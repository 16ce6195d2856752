package app.ui2

import android.view.View
import ru.cyvezo.transport.activity.BaseActivity

/**
 * Action button of the splash snackbars. Kind 0 is the "offline mode" button: the splash ends and
 * the app goes on without its server (SplashFragment.enterOfflineMode has already run). Kind 1 is
 * "retry": the start is run again online.
 */
class FavoriteDismissListener(private val fragment: SplashFragment, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        try {
            (fragment.activity as BaseActivity?)?.snackbar?.dismiss()
        } catch (e: Exception) {
        }
        when (kind) {
            0 -> fragment.finishSplash()
            else -> {
                fragment.navigatedToMain = false
                fragment.startOnlineMode()
                fragment.loadData()
            }
        }
    }
}
