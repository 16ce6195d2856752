/*
 * Re-enables the home menu, shows any card sheet with a bottom slide-in, and titles the toolbar
 * with the selected region name; exceptions are swallowed.
 */
package app.ui

import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

fun RegionMapSetupTask(fragment: HomeFragment) {
    try {
        fragment.menuEnabled = true
        fragment.updateMenu()
        // With no sheet the transaction is skipped; a null name gives an empty title.
        fragment.cardSheet?.let { sheet ->
            val fm = fragment.childFragmentManager
            fm.beginTransaction()
                .setCustomAnimations(
                    R.anim.fragment_transition_without_anim,
                    R.anim.fragment_transition_slide_in_bottom
                )
                .show(sheet)
                .commit()
        }
        (fragment.activity as NewMainActivity).setHomeAsUpEnabled(false)
        (fragment.activity as NewMainActivity).setToolbar(
            fragment.regionMapViewModel.selectedName.value ?: "",
            null, true, true
        )
    } catch (_: Exception) { }
}
