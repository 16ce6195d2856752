package app.ui2

import android.view.View
import kotlinx.coroutines.CoroutineScope

/** An error stops the loading: the dots are hidden (keeping their space) while the message shows. */
class SplashFailureParamsCoroutine(private val fragment: SplashFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dotsFront.visibility = View.INVISIBLE
        fragment.dotsBack.visibility = View.INVISIBLE
    }
}
