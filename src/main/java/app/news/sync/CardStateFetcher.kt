/*
 * Calls blockCard for one card and sector and turns a successful reply that carries a state into a
 * CardState tagged with that sector.
 */
package app.news.sync

import ru.cyvezo.transport.api.models.card.CardState

class CardStateFetcher(private val sectorId: Int, private val cardId: String, private val cardSessionFactory: CardSessionFactory) {

    suspend fun fetch(): CardState? {
        val blockResponse = cardSessionFactory.cardApi.blockCard(cardId, sectorId)
        var cardState: CardState? = null

        // A nonzero status, absent data or absent state all return null.
        if (blockResponse.status == 0) {
            blockResponse.data?.let {
                if (it.state != null) {
                    cardState = CardState(sectorId, it.state.number, it.state.description)
                }
            }
        }

        return cardState
    }

}
