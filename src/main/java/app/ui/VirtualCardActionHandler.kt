package app.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo
import app.common2.SettingsStore as RegionSettings
import app.ui2.SettingsStore
import ru.cyvezo.transport.utils.SettingsKeys

/**
 * Handles card order changes and card taps on the virtual cards screen.
 */
class VirtualCardActionHandler(
    private val fragment: VirtualCardsFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Kind 0 expects a List with the new card order; any other kind expects the tapped card's
        // id as a String.
        when (kind) {
            0 -> {
                val listOrder = p1 as List<*>
                // Runs in the view model scope, so the save outlives the fragment's view.
                fragment.viewModel.viewModelScope.launch {
                    saveVirtualCardOrder(listOrder)
                }
            }

            else -> {
                val cardVid = p1 as String
                // A card missing from cardMapLive gets VirtualCardVisualInfo("", 0) instead of
                // failing.
                fragment.pagerAdapter.showVirtualCardSheet(
                    cardVid, fragment.viewModel.getCardNumber(cardVid),
                    fragment.viewModel.cardMapLive.value?.get(cardVid) ?: VirtualCardVisualInfo("", 0)
                )
            }
        }
    }

    /**
     * Stores the order the user dragged the cards into as the user's card set (the order the
     * carousel pages through) and publishes the cards again.
     */
    private fun saveVirtualCardOrder(order: List<*>) {
        val ids = order.filterIsInstance<String>()
        if (ids.isEmpty()) return
        SettingsStore.putString(
            SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region),
            SettingsKeys.VCARD_USER_IDS, ids.joinToString("|")
        )
        fragment.viewModel.refreshCards(true)
    }
}
