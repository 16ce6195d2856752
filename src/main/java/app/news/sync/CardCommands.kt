package app.news.sync

import ru.cyvezo.transport.api.models.card.CardCheckResult

/**
 * A card held to the phone, as NfcTagReadTask hands it over (a MIFARE Classic or a CIPURSE card
 * with the server API behind it). The card screens keep it in SharedCardInfoViewModel while the
 * card's steps are shown.
 */
interface CardCommands {
    /**
     * Reads the card's sectors, synchronises the ones the server has a pending operation for, and
     * returns the result per sector number.
     */
    suspend fun connectCard(): HashMap<Int, CardCheckResult>
}
