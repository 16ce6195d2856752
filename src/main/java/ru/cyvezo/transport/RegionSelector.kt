package ru.cyvezo.transport

import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.CardService.Companion.findRegion
import ru.cyvezo.transport.api.models.info.RegionItem
import app.ui2.SettingsStore
import util.AppConfig

/**
 * Сохраняет выбранный регион и передаёт строку [regionName] рабочему сеанса.
 */
internal suspend fun CardService.selectRegion(
    regionId: Int,
    regionName: String,
    doneFlag: Ref.BooleanRef
) {
    val region: RegionItem = try {
        // An unknown regionId is turned into an exception so it takes the same early return.
        findRegion(regionId) ?: throw Exception()
    } catch (_: Exception) {
        return
    }

    try {
        // The group and the id are each saved to the store before AppConfig is updated, and any
        // failure returns without setting the flag.
        AppConfig.setRegionChanged(true)
        val id = region.id
        val group = region.group
        SettingsStore.saveDbEntry(group, "settings", "region-group")
        AppConfig.regionGroup = group
        SettingsStore.saveDbEntry(id, "settings", "region")
        AppConfig.region = id
    } catch (_: Exception) {
        return
    }

    try {
        sessionWorker.applyRegion(regionName)
    } catch (_: Exception) {
        return
    }

    doneFlag.element = true
}

/** A partner app's region choice is handed to the login worker with the user's address (sendCode). */
private suspend fun app.news.sync.AuthController.applyRegion(email: String) {
    sendCode(email)
}
