package ru.cyvezo.transport

import app.common2.DeviceUtils
import app.news.sync.RegionListLoader
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Обновляет карты и загружает список регионов в сервис; при любой ошибке тихо выходит
private suspend fun loadMaps(cardService: CardService, loadedFlag: Ref.BooleanRef) {
    // A failed refresh leaves loadedFlag false, and regions are not read from a possibly stale
    // map.
    try {
        cardService.mapsWorker.refreshMaps(DeviceUtils.loadSavedLanguage())
    } catch (e: Exception) {
        return
    }
    try {
        val mapsWorker = cardService.mapsWorker
        val language = DeviceUtils.loadSavedLanguage()
        cardService.regionsList = withContext(Dispatchers.IO) {
            RegionListLoader(mapsWorker, language).load()
        }
        // Set only after regionsList has been assigned.
        loadedFlag.element = true
    } catch (e: Exception) {
    }
}

/**
 * The service's start step as CardService runs it (DimensionUtils.runBlockingMain): refreshes the
 * maps and reads the regions into cardService.regionsList, setting loadedFlag when both worked.
 */
@Suppress("UNUSED_PARAMETER")
fun LoadMapsContinuation(
    cardService: CardService,
    loadedFlag: Ref.BooleanRef,
    continuation: Continuation<*>?
): suspend CoroutineScope.() -> Unit = { loadMaps(cardService, loadedFlag) }
