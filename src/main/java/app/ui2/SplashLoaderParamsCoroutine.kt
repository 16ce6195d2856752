package app.ui2

import android.view.View
import kotlinx.coroutines.CoroutineScope

/** Offline start: the loader dots run again while the stored data loads. */
class SplashLoaderParamsCoroutine(private val fragment: SplashFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dotsFront.visibility = View.VISIBLE
        fragment.dotsBack.visibility = View.VISIBLE
    }
}
