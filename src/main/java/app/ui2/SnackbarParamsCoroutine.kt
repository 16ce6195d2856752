package app.ui2

import android.view.View
import kotlinx.coroutines.CoroutineScope

/** The no-connection snackbar waits for the user: the loader dots are hidden meanwhile. */
class SnackbarParamsCoroutine(private val fragment: SplashFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dotsFront.visibility = View.INVISIBLE
        fragment.dotsBack.visibility = View.INVISIBLE
    }
}
