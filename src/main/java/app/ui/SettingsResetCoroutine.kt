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
    DeviceUtils.lastPhoneCode = null
    DeviceUtils.lastPayload = null
    SettingsStore.clearUserData(true)
    model.isResetDone.value = true
}

/**
 * Logout (FragmentClickListener mode 0): this installation is taken off the server, then the
 * account data kept on the device is cleared; isResetDone tells the screen.
 */
suspend fun SettingsLogoutCoroutine(model: SettingsFragmentViewModel) = settingsReset(model)

/** The server side of logout: this app's installation is removed from the account. */
private suspend fun app.news.sync.AppController.resetSession(id: Int) {
    val response = appHelper.removeApp(id)
    if (response.status != 0) {
        throw app.card.error.StatusException(response.status)
    }
}
