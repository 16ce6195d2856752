/*
 * For a registered user, refreshes the status of every global card and sorts each card. Statuses
 * 0–3 and 200 move the card into the user set, 100–102 remove it, and other statuses leave it
 * alone. The first card that reports 200 is then selected, and a regional flag records that the
 * local check was done.
 */
package app.news.sync

import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

/**
 * Проверка виртуальных карт пользователя.
 */
class VirtualCardUserCheck(
    private val service: CardSession
) {
    suspend fun run() {
        try {
            if (SettingsStore2.isRegistered()) {
                val list = service.cardWorker.getGlobalCardsList()
                list.toString()
                var lastActiveCardId: String = ""
                var found200: Boolean = false
                // Each card has its own try, so one failed refresh skips only that card.
                list.forEach { cardId ->
                    try {
                        val st = service.refreshCardStatus(cardId)
                        when (st) {
                            0, 1, 2, 3, 200 -> {
                                service.cardWorker.moveCardToUserSet(cardId)
                                if (st == 200) {
                                    try {
                                        // found200 keeps the first 200 card, so with cards A(1),
                                        // B(200) and C(200), B is selected.
                                        if (!found200) {
                                            lastActiveCardId = cardId
                                            found200 = true
                                        }
                                    } catch (e: Exception) { }
                                }
                            }
                            100, 101, 102 -> service.cardWorker.removeCard(cardId)
                        }
                    } catch (e: Exception) { }
                }
                if (found200) {
                    service.cardWorker.selectCard(lastActiveCardId)
                }
            }
        } catch (e: Exception) { }

        // This runs even when the block above threw, so the flag is set whenever registration
        // holds at this point.
        if (SettingsStore2.isRegistered()) {
            SettingsStore.putBoolean(
                SettingsKeys.getRegionalVCardGroupName(
                    SettingsStore2.regionGroup,
                    SettingsStore2.region
                ), "virtual-card-user-local-check", true
            )
        }
    }
}
