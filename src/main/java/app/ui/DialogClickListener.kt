/*
 * Turns a click on a bottom-sheet view into one action chosen by the integer the listener was
 * built with; the clicked view itself is ignored. Most codes first pass a number to
 * owner.updateSelection and then cast owner.activity to NewMainActivity to switch a tab or to call
 * navigateToSection with that same number. Codes 10 and 12 to 16 hand owner.primaryUrl or
 * owner.secondaryUrl to owner.openUrl instead, and code 0 only dismisses the dialog. Several codes
 * share one effect; for example, 2 and 3 both lead to section 17.
 */
package app.ui

import android.view.View
import ru.cyvezo.transport.activity.NewMainActivity

// Each action code selects a menu item by number and opens the matching screen or link.
class DialogClickListener(
    private val owner: DrawerBottomSheet,
    private val action: Int
) : View.OnClickListener {

    /**
     * The result depends only on the action code, never on the view passed in.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // With a null dialog the click has no effect.
                owner.dialog?.dismiss()
            }
            1 -> {
                // Selection is set before the activity switches. The cast throws if the owner's
                // activity is missing or of another type, and nothing here catches it.
                owner.updateSelection(13)
                (owner.activity as NewMainActivity).selectMapTab()
            }
            2 -> {
                // navigateToSection gets the same number just passed to updateSelection.
                owner.updateSelection(17)
                (owner.activity as NewMainActivity).navigateToSection(17)
            }
            3 -> {
                owner.updateSelection(17)
                (owner.activity as NewMainActivity).navigateToSection(17)
            }
            4 -> {
                owner.updateSelection(15)
                (owner.activity as NewMainActivity).navigateToSection(15)
            }
            5 -> {
                owner.updateSelection(15)
                (owner.activity as NewMainActivity).navigateToSection(15)
            }
            6 -> {
                owner.updateSelection(14)
                (owner.activity as NewMainActivity).navigateToSection(14)
            }
            7 -> {
                owner.updateSelection(14)
                (owner.activity as NewMainActivity).navigateToSection(14)
            }
            8 -> {
                owner.updateSelection(12)
                (owner.activity as NewMainActivity).navigateToSection(12)
            }
            9 -> {
                owner.updateSelection(12)
                (owner.activity as NewMainActivity).navigateToSection(12)
            }
            10 -> {
                // Link codes open a URL without touching the selection.
                owner.openUrl(owner.primaryUrl)
            }
            11 -> {
                owner.updateSelection(10)
                (owner.activity as NewMainActivity).selectProfileTab()
            }
            12 -> {
                owner.openUrl(owner.primaryUrl)
            }
            13 -> {
                owner.openUrl(owner.primaryUrl)
            }
            14 -> {
                owner.openUrl(owner.secondaryUrl)
            }
            15 -> {
                owner.openUrl(owner.secondaryUrl)
            }
            16 -> {
                owner.openUrl(owner.secondaryUrl)
            }
            17 -> {
                // Codes 11 and 17 both select item 10 and the profile tab.
                owner.updateSelection(10)
                (owner.activity as NewMainActivity).selectProfileTab()
            }
            18 -> {
                owner.updateSelection(11)
                (owner.activity as NewMainActivity).selectCardTab()
            }
            19 -> {
                owner.updateSelection(11)
                (owner.activity as NewMainActivity).selectCardTab()
            }
            20 -> {
                owner.updateSelection(18)
                (owner.activity as NewMainActivity).selectHomeTab()
            }
            21 -> {
                owner.updateSelection(18)
                (owner.activity as NewMainActivity).selectHomeTab()
            }
            22 -> {
                owner.updateSelection(16)
                (owner.activity as NewMainActivity).navigateToSection(16)
            }
            23 -> {
                owner.updateSelection(16)
                (owner.activity as NewMainActivity).navigateToSection(16)
            }
            else -> {
                // Any code not listed, negatives included, behaves like code 1.
                owner.updateSelection(13)
                (owner.activity as NewMainActivity).selectMapTab()
            }
        }
    }
}
