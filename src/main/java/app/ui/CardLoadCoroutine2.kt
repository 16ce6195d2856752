/*
 * When network use is allowed, syncs card profiles on the IO dispatcher with a newly created card
 * session, then launches the colour loader in the view model's scope and starts polling.
 * Exceptions end the work silently.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.news.sync.CardProfilesSyncer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.VirtualCardViewModel

suspend fun cardLoadCoroutine2(virtualCardViewModel: VirtualCardViewModel) {
    try {
        if (App.isNetworkAllowed) {
            withContext(
                Dispatchers.IO,
                CardProfilesSyncer(
                    false,
                    null,
                    virtualCardViewModel.cardServices.cardRepository.createCardSession(),
                    null
                )
            )
            // Reached only after the sync returns normally, so a failed sync skips both colour
            // loading and polling.
            try {
                virtualCardViewModel.viewModelScope.launch(
                    block = VirtualCardColorsLoader(virtualCardViewModel, null)
                )
                virtualCardViewModel.startCardPolling(true)
            } catch (e: Exception) {
            }
        }
    } catch (e: Exception) {
    }
}
