package app.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.fragment.VirtualCardViewModel

/**
 * Brings the home screen's virtual cards up to date: the stored cards are published again and
 * the card profiles reloaded. [continuation] is the decompiled lambda's slot and is not used.
 */
class CardSyncTask(
    private val viewModel: VirtualCardViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshCards(false)
        viewModel.reloadProfilesLocal()
    }
}
