package ru.cyvezo.transport

import app.common2.DeviceUtils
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
            mapsWorker.readMap(language).regions
        }
        // Set only after regionsList has been assigned.
        loadedFlag.element = true
    } catch (e: Exception) {
    }
}
