/*
 * Creates a card operation for one sector, using the sector id as the card id. The repository must
 * hold keys for that id; otherwise ApiStatusException(-1) is thrown before createOperation is
 * called.
 */
package app.news.sync

import app.card.error.ApiStatusException

class CardSectorFetchJob(
    private val cardStore: CardRepository,
    private val sectorId: Int,
    private val type: Int,
    private val siteUid: Int,
    private val customerUID: Int,
    private val action: Int,
    private val vendingAmount: Int,
    private val token: String,
) {
    suspend fun run(): CardOperation {
        if (cardStore.keysByCardId[sectorId] == null) {
            throw ApiStatusException(-1)
        }
        return cardStore.createOperation(
            cardId = sectorId,
            type = type,
            siteUid = siteUid,
            customerUID = customerUID,
            action = action,
            vendingAmount = vendingAmount,
            token = token,
        )
    }
}
