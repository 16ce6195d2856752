package app.ui2

import android.view.View
import kotlinx.coroutines.CoroutineScope

/** The splash is finishing: both loader dots show until the next screen opens. */
class SnackbarParamsCoroutine2(private val fragment: SplashFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dotsFront.visibility = View.VISIBLE
        fragment.dotsBack.visibility = View.VISIBLE
    }
}
