package ru.cyvezo.transport

import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.CardService.Companion.loadControlKey
import ru.cyvezo.transport.CardService.Companion.resetSecretKey

/**
 * Запускает авторизацию пользователя.
 */
internal suspend fun CardService.startSession(readyFlag: Ref.BooleanRef) {
    try {
        loadControlKey()
        sessionWorker.runAuth()
    } catch (_: Exception) {
        // If auth fails, readyFlag stays false; the key is still reset.
        try { if (secretKeyReady) resetSecretKey() } catch (_: Exception) {}
        return
    }

    try {
        readyFlag.element = true
        if (secretKeyReady) resetSecretKey()
    } catch (_: Exception) {
        // исключение здесь — мы всё равно установили флаг выше
    }
}
