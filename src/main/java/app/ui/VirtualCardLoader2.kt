package app.ui

import app.news.sync.VirtualCardManager
import ru.cyvezo.transport.fragment.VirtualCardViewModel

/**
 * Saves the card with the given id and marks it visible once its profile is available.
 */
suspend fun VirtualCardViewModel.loadVirtualCard(virtualCardUid: Int) {
    try {
        val virtualCardManager = repository.cardStorage.getVirtualCardManager()
        try {
            (virtualCardManager as VirtualCardManager).saveCardProfiles(listOf(virtualCardUid))
            // The card is marked visible only if a profile exists after saving; any failure leaves
            // isVisibleLive unchanged.
            if (getCardProfile(virtualCardUid) != null) {
                isVisibleLive.value = true
            }
        } catch (e: Exception) {

        }

    } catch (e: Exception) {


    }
}
