/*
 * Handles one click whose action is picked by type. ACTION_SELECT_CITY replaces any visible city
 * sheet with a new one built from the owner's view model and shows it on the owner's childManager.
 * Every other type navigates through the parent SignupFragment, choosing observeVirtualCard or
 * showProfile from the two settings flags. The owner's citySheet field holds the current sheet
 * between clicks.
 */
package app.ui

import android.view.View
import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.callbacks.CallbackHandler
import app.ui2.SignupFragment
import ru.cyvezo.transport.api.models.map.MapListItem

class CityClickListener(private val owner: SignupCityFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            ACTION_SELECT_CITY -> {
                // A visible sheet is dismissed before the new one is assigned, so two city sheets
                // never stack.
                if (owner.citySheet != null && owner.citySheet!!.isVisible) owner.citySheet?.dismiss()

                val cities: List<MapListItem> =
                    owner.viewModel.mapItems.value ?: emptyList()
                // With no selected id the sheet gets -1; the root view's height is passed along
                // too.
                owner.citySheet = CityBottomSheetDialogFragment(
                    cities,
                    owner.viewModel.selectedId.value ?: -1,
                    owner.rootView.height
                )
                owner.citySheet!!.dialogCallback = CallbackHandler(owner,22)
                owner.citySheet!!.show(
                    owner.childManager,
                    "CityBottomSheetDialogFragment"
                )
            }
            else -> if (SettingsStore2.checkUnregisteredMode(false) && SettingsStore.firstLaunch) (owner.parentFragment as SignupFragment).observeVirtualCard() else (owner.parentFragment as SignupFragment).showProfile()
        }
    }

    companion object {
        const val ACTION_SELECT_CITY: Int = 0
    }
}
