package app.ui

import app.common2.DeviceUtils
import app.common2.SettingsStore
import ru.cyvezo.transport.fragment.SettingsFragmentViewModel

suspend fun settingsReset(model: SettingsFragmentViewModel) {
    model.isCardLocked.value = true
    try {
        val client = model.cityExport.appController
        // A failed server reset is ignored, so local data is still cleared.
        client.resetSession(SettingsStore.accountId)
    } catch (ignored: Exception) {
    }
    DeviceUtils.networkMonitorAliasProducer = null
    DeviceUtils.networkMonitor = null
    SettingsStore.clearUserData(true)
    model.isResetDone.value = true
}
