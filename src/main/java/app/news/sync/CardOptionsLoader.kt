/*
 * Resolves the options of one card sector, preferring the operation cached for the card's UID over
 * a network call. A cached UID with a stored operation yields a CardOptions built locally. A
 * missing UID goes straight to loadCardState, while a UID without an operation first drops the
 * number-to-UID link and then calls the API. API replies pass through the local getOptions
 * extension, which turns any status it does not accept into a StatusException.
 */
package app.news.sync

import app.common2.SettingsStore
import app.card.error.StatusException
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.card.CardActiveOperationItem
import ru.cyvezo.transport.api.models.card.CardOptions
import ru.cyvezo.transport.api.models.card.CardOptionsResponseData
import ru.cyvezo.transport.cache.ImageCache.INSTANCE as ImageCache

class CardOptionsLoader(
    private val number: String,
    private val sector: Int,
    private val cardRepository: CardSessionFactory
) {
    suspend fun load(): CardOptions? {
        // Statuses 0 and 7 both count as success, and a reply without data or options yields null
        // rather than an error.
        fun ApiResponse<CardOptionsResponseData>.getOptions(): CardOptions? {
            if (status != 0 && status != 7) {
                throw StatusException(status)
            }
            return data?.options?.run {
                CardOptions(
                    0,
                    sync,
                    activeOperation,
                    availableOperations,
                    this@CardOptionsLoader.sector,
                    null,
                    null
                )
            }
        }

        val uid = ImageCache.getUIDfromNumber(SettingsStore.region, number, sector)

        // нет сохранённого UID — запросить состояние карты у API
        if (uid == null || uid.isEmpty()) {
            return cardRepository.cardApi.loadCardState(number = number, sector = sector).getOptions()
        }

        // Int.MIN_VALUE — операции для UID в кеше нет
        val operationId = ImageCache.getOperationID(SettingsStore.region, uid, sector)
        // Example: operationId 5 becomes an active operation with id 5, while -1 passes this check
        // but gives no active operation.
        if (operationId > Int.MIN_VALUE) {
            // вернуть кешированную операцию в виде API результата
            return CardOptions(
                0,
                1,
                if (operationId >= 0) CardActiveOperationItem(
                    id = operationId,
                    description = null
                ) else null,
                null,
                sector,
                null,
                null
            )
        }

        // удалить связку номера с UID и запросить API
        ImageCache.removeNumberUID(SettingsStore.region, number)
        return cardRepository.cardApi.loadCardState(number = number, sector = sector).getOptions()
    }
}
