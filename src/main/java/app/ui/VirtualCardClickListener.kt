/*
 * Handles clicks for the buttons of the virtual card screen and its dialogs, using one listener
 * class whose actionId picks the behaviour. Top-up clicks read the selected card group from
 * settings and check the card's state through the fragment's view models. They end in one of four
 * outcomes: the activation dialog, main navigation, the continuation dialog for an expired card,
 * or a top-up. Other ids open system settings screens or dismiss the fragment's dialogs, and id 3
 * can build a new dialog whose buttons are listeners of this class with ids 9 and 10.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import app.common2.SettingsStore as AppSession
import app.common2.HceSettingsHelper
import app.flow.ComponentHolder
import app.ui2.SettingsStore
import app.ui2.TransportCardFragment
import java.util.HashMap
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus

/**
 * actionId is fixed at construction; ids 0 to 9 have their own branches, and any other value only
 * dismisses the pending dialog.
 */
class VirtualCardClickListener(
    private val fragment: VirtualCardFragment2,
    private val actionId: Int
) : android.view.View.OnClickListener {

    private fun handleClick(view: android.view.View) {
        when (actionId) {
            0 -> {
                fragment.updateWarningVisibility()
            }
            1 -> {
                // Card info state is reset before the current page is inspected, so every exit
                // below starts from a cleared view model.
                fragment.getCardInfoViewModel().reset()
                val card = fragment.virtualCardAdapter.getItem(
                    fragment.cardScroller.currentItem
                )
                // Pages named with the activate_ prefix stand for cards awaiting activation; a
                // page named activate_abc opens the activation dialog with abc.
                if (card.startsWith("activate_")) {
                    val suffix = fragment.virtualCardAdapter.getItem(
                        fragment.cardScroller.currentItem
                    ).removePrefix("activate_")
                    fragment.showActivationDialog(suffix)
                    return
                }
                // The selected group name comes from a settings key built from the session's
                // region group and region, and falls back to an empty string.
                val key = SettingsKeys.getRegionalVCardGroupName(
                    AppSession.regionGroup,
                    AppSession.region
                )
                val groupName = SettingsStore.getString(key, "virtual-card-selected", "")!!
                fragment.getCardInfoViewModel().selectedCardGroup = groupName
                // Only a group whose data is present and whose status is exactly 200 goes further;
                // otherwise main navigation is requested.
                if (!fragment.getVirtualCardViewModel().isCardDataPresent(groupName) ||
                    fragment.getVirtualCardViewModel().getCardStatus(groupName) != 200
                ) {
                    fragment.requestMainNavigation()
                    return
                }
                val activeCard = fragment.virtualCardAdapter.getItem(
                    fragment.cardScroller.currentItem
                )
                // The page named new also leads to main navigation, even when the selected group
                // passed the checks above.
                if (activeCard == "new") {
                    fragment.requestMainNavigation()
                    return
                }
                if (fragment.getVirtualCardViewModel().getExpDateStatus(groupName) ==
                    VirtualCardExpDateStatus.EXPIRED
                ) {
                    val cardNumber = fragment.getVirtualCardViewModel().getCardNumber(groupName)
                    val visualInfo = fragment.getVirtualCardViewModel().findCardVisualInfo(cardNumber)
                    // The price comes from two lookups: statusMap gives the group's status key,
                    // and the extend prices map turns that key into a CardProfile. If statusMap
                    // holds S for the group and the prices hold a profile under S, that profile is
                    // passed; a missing entry at either step gives null. A LiveData with no value
                    // is read as an empty map.
                    val pricesMap =
                        fragment.getVirtualCardViewModel().extendPricesLive.value
                            ?: HashMap()
                    val statusMap =
                        fragment.getVirtualCardViewModel().statusMapLive.value
                            ?: HashMap()
                    val priceInfo = pricesMap[statusMap[groupName]] as CardProfile?
                    fragment.openContinueDialog(cardNumber, visualInfo.name, visualInfo.color, priceInfo)
                    return
                }
                (fragment.requireParentFragment() as TransportCardFragment).refreshCard()
                // Reached only for an active, unexpired card on a real page; the cast above throws
                // if the parent is not a TransportCardFragment.
                fragment.getVirtualCardViewModel().topUpCard(fragment.requireActivity(), groupName)
            }
            // Runs the same checks in the same order as id 1, written as an if-else chain instead
            // of early returns, so both ids lead to the same outcomes.
            2 -> {
                fragment.getCardInfoViewModel().reset()
                val card2 = fragment.virtualCardAdapter.getItem(
                    fragment.cardScroller.currentItem
                )
                if (card2.startsWith("activate_")) {
                    val suffix2 = fragment.virtualCardAdapter.getItem(
                        fragment.cardScroller.currentItem
                    ).removePrefix("activate_")
                    fragment.showActivationDialog(suffix2)
                } else {
                    val key2 = SettingsKeys.getRegionalVCardGroupName(
                        AppSession.regionGroup,
                        AppSession.region
                    )
                    val groupName2 = SettingsStore.getString(key2, "virtual-card-selected", "")!!
                    fragment.getCardInfoViewModel().selectedCardGroup = groupName2
                    if (!fragment.getVirtualCardViewModel().isCardDataPresent(groupName2) ||
                        fragment.getVirtualCardViewModel().getCardStatus(groupName2) != 200
                    ) {
                        fragment.requestMainNavigation()
                    } else if (fragment.virtualCardAdapter.getItem(
                            fragment.cardScroller.currentItem
                        ) == "new"
                    ) {
                        fragment.requestMainNavigation()
                    } else if (fragment.getVirtualCardViewModel().getExpDateStatus(groupName2) ==
                        VirtualCardExpDateStatus.EXPIRED
                    ) {
                        val cardNumber2 = fragment.getVirtualCardViewModel().getCardNumber(groupName2)
                        val visualInfo2 = fragment.getVirtualCardViewModel().findCardVisualInfo(cardNumber2)
                        val pricesMap2 =
                            fragment.getVirtualCardViewModel().extendPricesLive.value
                                ?: HashMap()
                        val statusMap2 =
                            fragment.getVirtualCardViewModel().statusMapLive.value
                                ?: HashMap()
                        val priceInfo2 = pricesMap2[statusMap2[groupName2]] as CardProfile?
                        fragment.openContinueDialog(cardNumber2, visualInfo2.name, visualInfo2.color, priceInfo2)
                    } else {
                        (fragment.requireParentFragment() as TransportCardFragment).refreshCard()
                        fragment.getVirtualCardViewModel().topUpCard(
                            fragment.requireActivity(),
                            groupName2
                        )
                    }
                }
            }
            3 -> {
                try {
                    // Opens the battery optimization settings screen; if it cannot be started, the
                    // error is ignored and the rest of the branch still runs.
                    fragment.startActivity(Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"))
                } catch (e: Exception) {
                }
                fragment.backgroundDialog?.dismiss2()
                // Offer the HCE settings dialog when the device supports it
                if (HceSettingsHelper.isHceAvailable(fragment.requireContext())) {
                    // The dialog is kept in pendingDialog so that the listeners with ids 9 and 10
                    // can dismiss it later; it is made non-cancelable.
                    val hceDialog = ComponentHolder(
                        fragment.requireContext(),
                        15
                    )
                    fragment.pendingDialog = hceDialog
                    hceDialog.setCancelable2(false)
                    fragment.pendingDialog?.setMessage(
                        fragment.getString(R.string.virtualCardStartupDialogMessage)
                    )
                    fragment.pendingDialog?.setConfirmButton(
                        fragment.getString(R.string.virtualCardHCESettingsDialogPositive),
                        VirtualCardClickListener(fragment, 9),
                        null
                    )
                    fragment.pendingDialog?.setCancelButton(
                        fragment.getString(R.string.virtualCardHCESettingsDialogNegative),
                        VirtualCardClickListener(fragment, 10),
                        null
                    )
                    fragment.pendingDialog?.show2()
                }
            }
            4 -> {
                // Id 4 only dismisses the background dialog, if one is set.
                fragment.backgroundDialog?.dismiss2()
            }
            5 -> {
                try {
                    // Id 5 opens this app's details page in system settings, addressed by a
                    // package URI built from the app's package name; a failed launch is ignored,
                    // and the NFC permission dialog is dismissed either way.
                    val uri = Uri.fromParts(
                        "package",
                        fragment.requireContext().packageName,
                        null
                    )
                    fragment.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri))
                } catch (e2: Exception) {
                }
                fragment.nfcPermissionDialog?.dismiss2()
            }
            6 -> {
                // Id 6 dismisses the NFC permission dialog without opening settings.
                fragment.nfcPermissionDialog?.dismiss2()
            }
            7 -> {
                // Id 7 opens the NFC payment settings and switches the host activity to its
                // default tab; the cast requires the host to be a NewMainActivity.
                fragment.startActivity(Intent("android.settings.NFC_PAYMENT_SETTINGS"))
                (fragment.requireActivity() as NewMainActivity).selectDefaultTab()
            }
            8 -> {
            }
            9 -> {
                try {
                    // Id 9 is the HCE dialog's confirm button: it turns the HCE setting on,
                    // ignores any error and closes the dialog.
                    HceSettingsHelper.setHceEnabled(fragment.requireContext(), true)
                } catch (e3: Exception) {
                }
                fragment.pendingDialog?.dismiss2()
            }
            else -> {
                // Any other id, including 10 from the HCE dialog's cancel button, just closes the
                // pending dialog.
                fragment.pendingDialog?.dismiss2()
            }
        }
    }

    override fun onClick(view: android.view.View) { handleClick(view) }
}
