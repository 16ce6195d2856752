/*
 * A card id missing from extendPricesLive (a null map counts as empty) is passed to
 * saveCardProfiles on a new session cast to Marker, then polling starts. A failure in that first
 * step skips polling, and polling errors are swallowed.
 */
package app.ui

import app.news.sync.Marker
import ru.cyvezo.transport.fragment.VirtualCardViewModel

suspend fun cardLoadCoroutine(cardId: Int, viewModel: VirtualCardViewModel) {
    try {
        val cardList = viewModel.extendPricesLive.value ?: HashMap()
        if (cardList.get(cardId) == null) {
            val marker = viewModel.cardServices.cardSessionFactory.createCardSession() as Marker
            marker.saveCardProfiles(listOf(cardId))
        }
    } catch (e: Exception) {
        return
    }
    try {
        viewModel.startCardPolling(false)
    } catch (e2: Exception) {
    }
}
