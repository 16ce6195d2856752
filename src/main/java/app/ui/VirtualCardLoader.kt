/*
 * Refreshes the view model's card profile list through a newly created card session, skipping the
 * fetch when networking is off or a non-empty list is under 30 minutes old.
 */
package app.ui

import app.news.sync.Marker
import app.news.sync.CardSession as VirtualCardManager
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class VirtualCardLoader(private val viewModel: VirtualCardViewModel) {

    suspend fun load() {
        try {
            if (!App.isNetworkAllowed) return
            // A null or empty list refetches at any age; lastLoadTime changes only after a
            // successful fetch.
            val lastLoadTime = viewModel.lastLoadTime
            // профили перезагружаются не чаще раза в 30 минут
            if (viewModel.profilesLive.value?.isNotEmpty() == true && System.currentTimeMillis() - lastLoadTime <= TimeUnit.MINUTES.toMillis(30)) {
                return
            }
            val profilesLive = viewModel.profilesLive
            profilesLive.value = ((viewModel.cardServices.cardSessionFactory.createCardSession() as Marker) as VirtualCardManager).fetchCardProfilesList()
            viewModel.lastLoadTime = System.currentTimeMillis()
        } catch (e: CancellationException) {
            // Rethrown so cancellation propagates; other errors leave list and time unchanged.
            throw e
        } catch (e: Exception) {
        }
    }
}
