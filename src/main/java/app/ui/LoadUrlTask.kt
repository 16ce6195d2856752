package app.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens [url] (a ticket payment or its result page) in the home screen's ticket web page, on the
 * main thread. [continuation] is the decompiled lambda's slot and is not used.
 */
class LoadUrlTask(
    private val fragment: HomeFragment,
    private val url: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            if (fragment.isAdded) TicketFragmentLauncher(fragment, url).invoke()
        }
    }
}
