package app.ui2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.activity.SplashFragmentViewModel

/**
 * First step of the splash start (SplashObserver, kind 0): any data migration and the settings
 * load, then initialState false hands over to the online or offline start.
 */
class PreloadJob(
    private val viewModel: SplashFragmentViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MigrationJob(viewModel).run()
        viewModel.initialState.value = false
    }
}
