package app.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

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
                fragment.getViewModel().viewModelScope.launch {
                    saveVirtualCardOrder(listOrder)
                }
            }

            else -> {
                val cardVid = p1 as String
                // A card missing from cardMapLive gets VirtualCardVisualInfo("", 0) instead of
                // failing.
                fragment.mVirtualCardBottomSheetDialogViewer.showVirtualCardSheet(
                    cardVid, fragment.getViewModel().getCardNumber(cardVid),
                    fragment.getViewModel().cardMapLive.value?.get(cardVid) ?: VirtualCardVisualInfo("", 0)
                )
            }
        }
    }
}
