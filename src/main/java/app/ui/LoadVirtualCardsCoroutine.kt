/*
 * Loads the virtual cards saved for the current region and publishes them. The stored card ids are
 * resolved through the cipurse card worker into CardListItem entries, keyed by the stored id, and
 * sent to cardItemsLive before loadCards runs. The cached cards are then published as the balance,
 * and as history without the cards whose numbers the saved list already holds. Transactions are
 * cleared and refreshCards follows. If loadCards fails, the call ends with only the saved list
 * published, and any later failure is swallowed.
 */
package app.ui

import app.common2.SettingsStore as AppSession
import app.common2.FeatureFlags
import app.ui2.SettingsStore
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

internal suspend fun VirtualCardViewModel.loadVirtualCards() {
    // Сохранённые идентификаторы карт хранятся в настройке через "|"
    val storedHistoryCardIds = SettingsStore.getString(SettingsKeys.getRegionalVCardGroupName(AppSession.regionGroup, AppSession.region), "virtual-card-user-set", null)?.split("|")
        .orEmpty()

    // Определяем информацию о виртуальных картах пользователя
    cardItemsLive.setValue(storedHistoryCardIds.mapNotNull { cardIdOrNumber ->
        (try {
            cardServices.virtualCipurseCardWorker.let { w -> if (w.cardDataPresent(cardIdOrNumber)) CardListItem(w.getCardNumber(cardIdOrNumber), w.getCardExpdate(cardIdOrNumber), w.getCardProfileId(cardIdOrNumber)) else null }
        } catch (_: Exception) {
            null
        }.takeIf { cardItem -> !cardItem?.number.isNullOrEmpty() }
            ?: try {
                // This fallback runs when the full lookup throws, finds no card data or yields an
                // empty number. It gives an entry with the number alone, or no entry at all.
                cardServices.virtualCipurseCardWorker.getCardNumber(cardIdOrNumber)
                    ?.takeIf { newNumber -> newNumber.isNotEmpty() }
                    ?.let { newNumber -> CardListItem(newNumber, null) }
            } catch (_: Exception) {
                null
            })?.let { cardItem -> cardIdOrNumber to cardItem }
    }.toMap(HashMap()))

    try {
        loadCards(refresh = false)
    } catch (_: Exception) {
        return
    }

    try {
        balanceLive.setValue(cachedCards)
        // Карты, уже известные по сохранённому списку, в историю не попадают
        historyLive.setValue(cachedCards.filter { item ->
            !cardItemsLive.value.orEmpty().values.map { it.number }.contains(item.number)
        })
        FeatureFlags.isCardModeTwoEnabled()
        transactionsLive.setValue(emptyList())
        refreshCards()
    } catch (_: Exception) {
    }
}
