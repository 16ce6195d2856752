package app.news.sync

/**
 * Задача обновления статуса конкретной карты с данными сектора.
 */
class EntryCardCryptoJob(
    private val cardCrypto: CardSyncer,
    private val entry: Map.Entry<Int, ByteArray>
) {
    /**
     * The entry key is the sector number and the value is that sector's data.
     */
    suspend fun run(): Any? {
        return cardCrypto.fetchCardState(
            cardCrypto.cardUid,
            entry.value,
            cardCrypto.cardId,
            entry.key
        )
    }
}
