/*
 * Runs one of several actions on a VirtualCardFragment, chosen by the fixed index given at
 * construction, so one class can serve as many separate callbacks. Index 0 opens the first-banner
 * sheet, 1 refreshes the warning, 2 tops up a card, 3 opens the card sheet and 4 opens the details
 * drawer. Any other index rebuilds the card-state controls for the current carousel item. Indices
 * 2 to 4 take a nullable String card ID; all others take Unit.
 */
package app.ui

import app.ui.VirtualCardFirstBannerBottomSheetDialogFragment as FirstBannerSheet
import app.ui.PersonalDetailsSheet as DrawerBottomSheetDialog
import app.ui.VirtualCardFragment.PanelState
import android.view.View
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

/**
 * Collection Lambda regarding [VirtualCardFragment]
 *
 * [index] selects which of the lambdas is run.
 */
class VirtualCardCallback(private val index : Int,
                          private val fragment : VirtualCardFragment
): (Any?) -> Unit {
    /** The carousel builds its callbacks as (fragment, index). */
    constructor(fragment: VirtualCardFragment, index: Int) : this(index, fragment)

    override fun invoke(p1: Any?) {
        when (index) {
            // The String? cast selects the private invoke(String?) overload as the more specific
            // match, so this does not call itself.
            2, 3, 4 -> invoke(p1 as String?)
            else -> handleEvent(p1 as Unit)
        }
    }

    // Коллбэк для Live Data на различные события
    private fun handleEvent(@Suppress("UNUSED_PARAMETER") unused : Unit) {
        // Only indices other than 2, 3 and 4 reach this method, so the else branch covers 5 and up
        // as well as negatives.
        when (index) {
            0 -> { // Показываем информационную шторку для первого баннера
                fragment.virtualCardViewModel.loadCardMenu()

                // A sheet that is already showing is left alone. Otherwise the old instance is
                // dismissed, ignoring any failure from a sheet that is not attached, and replaced
                // with a new one.
                if (!fragment.mVirtualCardFirstBannerBottomSheetDialogFragment.isVisible) {
                    try {
                        fragment.mVirtualCardFirstBannerBottomSheetDialogFragment.dismiss()
                    } catch (_: Exception) {
                    }

                    // The host activity must be a FastPayActivity, or this cast throws; its root
                    // view height sizes the sheet.
                    fragment.mVirtualCardFirstBannerBottomSheetDialogFragment = FirstBannerSheet((fragment.activity as FastPayActivity).rootViewHeight)

                    fragment.mVirtualCardFirstBannerBottomSheetDialogFragment.show(
                        fragment.mFragmentManager,
                        "VirtualCardFirstBannerBottomSheetDialogFragment"
                    )
                }
            }

            1 -> {
                fragment.updateWarningVisibility()
            }

            else -> {
                // The runnable is queued on the scroller's thread, so it runs after this handler
                // returns rather than inline.
                fragment.cardScroller.post(CardStateRunnable2(fragment, 22))
                // The tab indicator is shown only for two or more cards: an itemCount of 0 or 1
                // gives GONE, and 2 gives VISIBLE.
                fragment.tabLayout.visibility = if (fragment.virtualCardAdapter.itemCount <= 1) View.GONE else View.VISIBLE
                // The current adapter item equals the string "new", so the balance, logo and
                // description views are hidden.
                if (fragment.virtualCardAdapter.getItem(fragment.cardScroller.currentItem) == "new") {
                    if (fragment.slideState == PanelState.SHOW) {
                        fragment.hideWarning(false)
                    }
                    fragment.buttonBalance.visibility = View.INVISIBLE
                    fragment.logoView.visibility = View.INVISIBLE
                    fragment.staticStateLogo.visibility = View.INVISIBLE
                    fragment.cardStateWarningDescription.visibility = View.INVISIBLE
                    fragment.cardStateDescription.visibility = View.INVISIBLE
                    fragment.buttonRestoreDescription.visibility = View.GONE
                    // When a warning is pending, both buttons are switched to the restore style
                    // and text, and the warning is then shown. The warning button stays hidden
                    // while the network is not allowed.
                    if (fragment.pendingWarningFlag) {
                        fragment.warningMessageContainer?.visibility = View.GONE
                        fragment.slideState = PanelState.HIDE
                        fragment.buttonBalance.setBackgroundResource(R.drawable.bg_button)
                        fragment.buttonBalance.text = fragment.getString(R.string.virtualCardRestoreButton)
                        fragment.buttonWarning.setBackgroundResource(R.drawable.bg_button)
                        fragment.buttonWarning.text = fragment.getString(R.string.virtualCardRestoreButton)
                        fragment.buttonWarning.visibility = if (!App.isNetworkAllowed) View.GONE else View.VISIBLE
                        fragment.warningMessageText.text = fragment.getString(R.string.virtualCardRestoreButtonDescription)
                        fragment.showWarning()
                    }
                } else {
                    fragment.buttonRestoreDescription.visibility = View.GONE
                    // The check button's state depends on whether the current item's ID starts
                    // with "activate_".
                    fragment.updateCheckButton(fragment.virtualCardAdapter.getItem(fragment.cardScroller.currentItem).startsWith("activate_"))
                }
            }
        }
    }

    private fun invoke (s:String?) {
        when (index) {
            2-> { // Пополнить карту
                if (App.isNetworkAllowed) {
                    // Controls are disabled before the top-up starts, and only while the network
                    // is allowed and the balance button is clickable. A null ID throws here.
                    if (fragment.buttonBalance.isClickable) {

                        (fragment.activity as FastPayActivity).setControlsEnabled(false)
                        fragment.virtualCardViewModel.topUpCard(
                            fragment.requireActivity(),
                            s!!
                        )
                    }
                }
            }

            3-> { // Показываем шторку виртуальной карты (аргумент - ID карты)
                fragment.mVirtualCardBottomSheetDialogViewer.showVirtualCardSheet(
                    s!!,
                    fragment.virtualCardViewModel.getCardNumber(s),
                    fragment.virtualCardViewModel.cardMapLive.value?.get(s) ?: VirtualCardVisualInfo("", 0)
                )
            }

            else -> { // Дополнительная информация о карте (аргумент - ID карты)
                // Blank IDs and an already visible drawer are ignored. Card details must exist for
                // the ID, or the !! lookups below throw.
                if (!s.isNullOrEmpty() && (fragment.drawerDialog?.isVisible != true)) {
                    try {
                        fragment.drawerDialog?.dismiss()
                    } catch (_: Exception) {
                    }

                    fragment.drawerDialog = DrawerBottomSheetDialog(
                        s,
                        fragment.virtualCardViewModel.getCardNumber(s),
                        fragment.virtualCardViewModel.cardDetailsLive.value!![s]!!,
                        fragment.virtualCardViewModel.cardStatusLive.value?.get(s) as String?,
                        (fragment.activity as BaseActivity).rootViewHeight
                    )
                    fragment.drawerDialog!!.show(
                        fragment.mFragmentManager,
                        "DrawerBottomSheetDialogFragment"
                    )
                }
            }
        }
    }
}
