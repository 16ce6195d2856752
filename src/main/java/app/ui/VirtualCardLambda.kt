/*
 * Reacts to events from the virtual card fragment, with caseId choosing the action: menu reload
 * and first banner sheet, warning refresh, top-up, card or personal details sheets, or rebuilding
 * the current page's state. Sheets are replaced rather than stacked: a hidden old one is
 * dismissed, then a new one is stored and shown.
 */
package app.ui

import android.view.View
import app.ui.VirtualCardFragment2 as CardStatusController
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import app.ui2.TransportCardFragment
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

class VirtualCardLambda(
    val fragment: CardStatusController,
    val caseId: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (caseId) {
            0 -> {
                with(fragment) {
                    virtualCardViewModel.loadCardMenu()
                    // The sheet is rebuilt only when the current one is not visible; any exception
                    // from dismissing the old sheet is ignored so that the new one is still shown.
                    if (!mVirtualCardFirstBannerBottomSheetDialogFragment.isVisible) {
                        try {
                            mVirtualCardFirstBannerBottomSheetDialogFragment.dismiss()
                        } catch (_: Exception) {
                        }
                        // The new sheet takes its height from the hosting NewMainActivity, so this
                        // case needs that activity.
                        mVirtualCardFirstBannerBottomSheetDialogFragment = VirtualCardFirstBannerBottomSheetDialogFragment(
                            (activity as NewMainActivity).sheetHeight
                        )
                        mVirtualCardFirstBannerBottomSheetDialogFragment.show(
                            mFragmentManager,
                            "VirtualCardFirstBannerBottomSheetDialogFragment"
                        )
                    }
                }
            }
            1 -> fragment.updateWarningVisibility()
            2 -> {
                // Top-up runs only when network use is allowed and the balance button accepts
                // clicks; the parent card is refreshed before the view model starts the top-up
                // with the passed string.
                if (App.isNetworkAllowed && fragment.buttonBalance.isClickable) {
                    (fragment.requireParentFragment() as TransportCardFragment).refreshCard()
                    fragment.virtualCardViewModel.topUpCard(
                        fragment.requireActivity(),
                        p1 as String
                    )
                }
            }
            // If the card map has no entry for this id, a default VirtualCardVisualInfo is passed
            // instead.
            3 -> fragment.mVirtualCardBottomSheetDialogViewer.showVirtualCardSheet(
                p1 as String,
                fragment.virtualCardViewModel.getCardNumber(p1),
                fragment.virtualCardViewModel.cardMapLive.value?.get(p1) ?: VirtualCardVisualInfo("", 0)
            )
            4 -> {
                val cardId = p1 as String?
                if (!cardId.isNullOrEmpty() && (fragment.contentHolder?.isVisible != true)) {
                    try {
                        fragment.contentHolder?.dismiss()
                    } catch (_: Exception) {
                    }
                    val sheet = PersonalDetailsSheet(
                        cardId,
                        fragment.virtualCardViewModel.getCardNumber(cardId),
                        fragment.virtualCardViewModel.cardDetailsLive.value!![cardId]!!,
                        fragment.virtualCardViewModel.cardStatusLive.value?.get(cardId),
                        (fragment.activity as NewMainActivity).sheetHeight
                    )
                    // Keeping the sheet in contentHolder lets the next call check its visibility
                    // and dismiss it.
                    fragment.contentHolder = sheet
                    sheet.show(
                        fragment.mFragmentManager,
                        "DrawerBottomSheetDialogFragment"
                    )
                }
            }
            else -> with(fragment) {
                // Any other caseId rebuilds the current page: it posts CardStateRunnable with 21
                // and shows the tabs only when the adapter has more than one item.
                cardScroller.post(CardStateRunnable(fragment, 21))
                tabLayout.visibility =
                    if (virtualCardAdapter.itemCount > 1) View.VISIBLE else View.GONE
                // The "new" page hides the balance button, logos and descriptions; with
                // showRestoreState it turns both buttons into restore buttons, hides the warning
                // container and slides the restore message up.
                if (virtualCardAdapter.getItem(cardScroller.currentItem) == "new") {
                    if (warningState == PanelState2.SHOW) {
                        fragment.slideWarningDown(false)
                    }
                    buttonBalance.visibility = View.INVISIBLE
                    logoView.visibility = View.INVISIBLE
                    staticStateLogo.visibility = View.INVISIBLE
                    cardStateWarningDescription.visibility = View.INVISIBLE
                    cardStateDescription.visibility = View.INVISIBLE
                    buttonRestoreDescription.visibility = View.GONE
                    if (showRestoreState) {
                        warningMessageContainer?.visibility = View.GONE
                        warningState = PanelState2.HIDE
                        buttonBalance.setBackgroundResource(R.drawable.bg_button)
                        buttonBalance.text = getString(R.string.virtualCardRestoreButton)
                        buttonWarning.setBackgroundResource(R.drawable.bg_button)
                        buttonWarning.text = getString(R.string.virtualCardRestoreButton)
                        buttonWarning.visibility =
                            if (App.isNetworkAllowed) View.VISIBLE else View.GONE
                        warningMessageText.text =
                            getString(R.string.virtualCardRestoreButtonDescription)
                        fragment.slideWarningUp()
                    }
                } else {
                    buttonRestoreDescription.visibility = View.GONE
                    // Other pages pass to updateActivationState whether their adapter key starts
                    // with activate_.
                    fragment.updateActivationState(
                        virtualCardAdapter.getItem(cardScroller.currentItem).startsWith(
                            "activate_"
                        )
                    )
                }
            }
        }
    }
}
