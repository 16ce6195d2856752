/*
 * Applies the extras of an incoming Intent to the fast-pay screen in a fixed order: shortcut, then
 * region, then card number.
 */
package app.ui2

import android.content.Intent
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.ui.loadRegions
import kotlinx.coroutines.runBlocking
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.api.models.info.RegionItem

class FastPayIntentHandler(
    private val intent: Intent,
    private val activity: FastPayActivity
) {

    fun handle() {
        val intent = intent
        val activity = activity

        if (intent.hasExtra("shortcut") && FeatureFlags.isCardModeTwoEnabled()) {
            activity.handleShortcutIntent(intent)
        }

        if (intent.hasExtra("region")) {
            // A missing or non-integer extra yields 0.
            val regionId = intent.getIntExtra("region", 0)
            if (regionId != SettingsStore.region) {
                val viewModel = activity.regionMapViewModel
                var allRegions = listOf<RegionItem>()

                // Blocks the calling thread until loadRegions finishes, then reads the view
                // model's list; a null list becomes empty.
                runBlocking {
                    allRegions = loadRegions(viewModel).let { viewModel.regionItems.value.orEmpty() }
                }

                // An id that matches no loaded region leaves the current selection unchanged.
                val region = allRegions.find { region -> region.id == regionId }
                if (region != null) {
                    activity.regionMapViewModel.selectRegion(region)
                }
            }
        }

        if (intent.hasExtra("card_number")) {
            activity.handleCardNumberIntent(intent)
        }
    }
}
