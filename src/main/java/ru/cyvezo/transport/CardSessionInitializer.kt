/*
 * Confirms the card's code, then marks completion, signals session start and syncs cards; a failed
 * confirmation returns with the flag still false.
 */
package ru.cyvezo.transport

import app.ui.createCardSession
import kotlin.jvm.internal.Ref
import util.AppConfig

/**
 * Открывает сеанс для заданной карты и затем синхронизирует карты.
 */
internal suspend fun CardService.initializeCardSession(cardNumber: String, doneFlag: Ref.BooleanRef) {
    try {
        sessionWorker.confirmCode(cardNumber)
    } catch (_: Exception) {
        return
    }

    try {
        // Set before syncing, so a sync failure still leaves it true.
        doneFlag.element = true
        AppConfig.onSessionStarted()
        val manager = cardWorker.createCardSession()
        manager.syncCards()
    } catch (_: Exception) {
    }
}
