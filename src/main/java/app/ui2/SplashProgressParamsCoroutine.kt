package app.ui2

import android.view.View
import kotlinx.coroutines.CoroutineScope

/** Online start after a wait: the loader dots run again while the data loads. */
class SplashProgressParamsCoroutine(private val fragment: SplashFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dotsFront.visibility = View.VISIBLE
        fragment.dotsBack.visibility = View.VISIBLE
    }
}
