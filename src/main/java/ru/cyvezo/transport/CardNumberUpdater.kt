package ru.cyvezo.transport

import app.ui.createCardSession
import ru.cyvezo.transport.CardService.Companion.loadControlKey
import ru.cyvezo.transport.CardService.Companion.resetSecretKey
import kotlin.jvm.internal.Ref

/**
 * Выпускает карту для восстановления по номеру и обновляет номер карты.
 * Устанавливает [doneFlag].element = true, если выпуск прошёл успешно, иначе флаг остаётся false.
 */
internal suspend fun CardService.updateCardNumber(cardNumber: String, doneFlag: Ref.BooleanRef) {
    val issueResult = try {
        loadControlKey()
        val manager = cardWorker.createCardSession()
        manager.issueRestoreCard(cardNumber, null)
    } catch (_: Exception) {
        // Any failure while loading the key or issuing the card returns here, so doneFlag stays
        // false.
        try { if (secretKeyReady) resetSecretKey() } catch (_: Exception) {}
        return
    }
    // Обновляем внутренние состояния
    try {
        val manager2 = cardWorker.createCardSession()
        manager2.refreshCardStatus(issueResult.id)
        getVirtualCipurseWorker().updateCardNumber(issueResult.id, cardNumber)
    } catch (_: Exception) {}

    // Ошибка обновления выше не мешает сбросу ключа и установке флага
    try {
        if (secretKeyReady) resetSecretKey()
        // The flag is set only if the key reset above did not throw.
        doneFlag.element = true
    } catch (_: Exception) {}
}
