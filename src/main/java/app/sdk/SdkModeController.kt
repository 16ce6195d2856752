/*
 * Saves the SDK mode in the settings component's store and calls the handler only when setSdkMode
 * returns true, so repeated calls with the same flag stay quiet; the component must be an
 * SdkModeProvider or the cast throws.
 */
package app.sdk

import app.flow.ComponentHolder
import com.vk.push.common.Logger
import push.SdkModeHandler
import sdkmode.SdkModeProvider

class SdkModeController(
    val sdkSettings: ComponentHolder,
    val sdkModeProvider: SdkModeHandler,
    val logger: Logger
) {
    suspend fun updateSdkMode(isSdkModeEnabled: Boolean) {
        val isChanged = (sdkSettings.component as SdkModeProvider).modeStore.setSdkMode(isSdkModeEnabled)
        if (isChanged) {
            logger.info("client sdk mode changed")
            sdkModeProvider.onSdkModeChanged(isSdkModeEnabled)
        }
    }
}
