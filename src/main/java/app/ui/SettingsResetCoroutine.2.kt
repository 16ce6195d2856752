/*
 * Resets a signed-in profile from the settings screen. It runs CardResetter on the IO dispatcher
 * with the account controller and SettingsStore.lastIndex. If that fails, the error is reported
 * only while the coroutine is still active, and the function returns before any local data is
 * touched. On success it removes stored user cards, clears the phone code, the payload and the
 * user settings, and then marks the card as locked.
 */
package app.ui

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.common.CommonUtils as ErrorReporter
import app.host.session.Coroutines
import app.news.sync.CardResetter
import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.fragment.SettingsFragmentViewModel

suspend fun CoroutineScope.settingsReset(model: SettingsFragmentViewModel) {

    // Set before any work, so the flag is already true when either the remote reset or the local
    // cleanup fails.
    model.isLogoutVisible.value = true

    try {
        val cardNo = model.cityExport.cardService
        val curPos = SettingsStore.lastIndex
        Coroutines.withContext(kotlinx.coroutines.Dispatchers.IO, CardResetter(cardNo, curPos, null))

    } catch (e: Exception) {
        if(Coroutines.isActive(this.coroutineContext)) {
            ErrorReporter.postException(e, false, model.pendingCards)
            // Clearing pendingCards happens only in the active case, so a cancelled reset leaves
            // it unchanged.
            model.pendingCards.value = null
        }
        return
    }
    try {
        val userCards = model.cityExport.cardStorage.getUserCardsList()
        // Each removal has its own try, so one failing card does not stop the others from being
        // removed.
        for (card in userCards) try {
            model.cityExport.cardStorage.removeCard(card)
        } catch (e: Exception) {
        }
    } catch (e: Exception) {
    }
    try {
        DeviceUtils.lastPhoneCode = null
        DeviceUtils.lastPayload = null
        val store = SettingsStore.store
        SettingsStore2.clearUserData(true)

        // Reached only if clearing the user data did not throw; a failure leaves isCardLocked
        // unchanged.
        model.isCardLocked.value = true

    } catch (e: Exception) {
    }
}

/** The service the profile removal talks to: the app-installations controller of the account. */
private val ru.cyvezo.transport.WorkersHolder.cardService: app.news.sync.AppController
    get() = appController
