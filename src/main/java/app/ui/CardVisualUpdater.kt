/*
 * Saves new visuals for a virtual card group, then refreshes what displays them: the card visuals
 * reloaded in the view model's scope, the home-screen shortcut and the widgets. The widget refresh
 * runs even when the update fails.
 */
package app.ui

import app.core.AppCore
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.virtualcard.VirtualCardShortcutHelper
import ru.cyvezo.transport.virtualcard.VirtualCardShortcutInfo
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

suspend fun updateCardVisual(
    vm: VirtualCardViewModel,
    groupName: String,
    visualInfo: VirtualCardVisualInfo
) {
    // Holds the update's exception so that it is rethrown only after the widgets have been
    // refreshed.
    var failure: Exception? = null
    try {
        vm.hasCardLive.value = true
        vm.cardServices.service.updateCardVisualInfo(groupName, visualInfo)
        // The visuals reload starts half a second after saving and runs in a separate coroutine,
        // so this function does not wait for it.
        delay(500L)
        vm.viewModelScope.launch { VirtualCardVisualsLoader(vm, null).invoke(this, null) }
        val cardColor = vm.cardServices.service.getCardColor(groupName)
        val defaultColor = cardColor?.default
        VirtualCardShortcutHelper.updateShortcutVisual(
            VirtualCardShortcutInfo(
                groupName,
                vm.getCardNumber(groupName),
                visualInfo.color,
                visualInfo.name,
                defaultColor
            )
        )
        vm.hasCardLive.value = false
    } catch (e: Exception) {
        vm.hasCardLive.value = false
        failure = e
    }
    try {
        App.lock
        AppCore.refreshWidgets()
    } catch (e2: Exception) {
    }
    if (failure != null) throw failure
}
