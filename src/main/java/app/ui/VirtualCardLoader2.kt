package app.ui

import app.news.sync.CardSession as VirtualCardManager
import ru.cyvezo.transport.fragment.VirtualCardViewModel

/**
 * Saves the card with the given id and marks it visible once its profile is available.
 */
suspend fun VirtualCardViewModel.loadVirtualCard(virtualCardUid: Int) {
    try {
        val virtualCardManager = cardServices.cardSessionFactory.createCardSession()
        try {
            (virtualCardManager as VirtualCardManager).loadCardProfiles(listOf(virtualCardUid))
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
