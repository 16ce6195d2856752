/*
 * Refreshes one card's status through the card session and swallows any exception, so a failed
 * refresh does not reach the caller.
 */
package app.news.sync

/**
 * Обновление статуса карты.
 */
class CardUpdater(
    private val repository: CardSession,
    private val cardNumber: String
) {
    suspend fun run() {
        try {
            repository.refreshCardStatus(cardNumber)
        } catch (e: Exception) {
            // Ignore errors
        }
    }
}
