/*
 * Handles taps on the virtual card screen and picks its behaviour from an integer action code
 * fixed when the listener is built. Codes 2 and 3 act on the stored selected card. If the shown
 * item is an activation entry, they open the activation dialog. Otherwise they check the stored
 * card and either top it up or send it to reissue, and the two codes differ only in which branch
 * is tested first. Other codes open system settings pages or dismiss the fragment's warning,
 * permission and pending dialogs. Code 6 builds the pending dialog, whose buttons are new
 * listeners with codes 10 and 11.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import app.common2.HceSettingsHelper
import app.common2.SettingsStore as Preferences
import app.flow.ComponentHolder
import app.ui2.SettingsStore
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

/**
 * actionId selects the branch in onClick. Code 5 does nothing, and any code outside 0 to 10 falls
 * to the else branch, which only dismisses the pending dialog.
 */
class VirtualCardClickListener2(val fragment: VirtualCardFragment, val actionId: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            // Code 0 opens the main activity unless isActiveLive holds true; a null value counts
            // as not active, and any exception here is ignored.
            0 -> try {
                val mainState: Boolean? =
                    fragment.virtualCardViewModel.isActiveLive.value as Boolean?
                if (mainState != null && mainState != false) {
                } else {
                    (fragment.getActivity() as FastPayActivity).openMainActivity()
                }
            } catch (_: Exception) {
            }

            1 -> fragment.updateWarningVisibility()
            2 -> {
                fragment.cardInfoViewModel.reset()
                val itemPosition: CharSequence =
                    fragment.virtualCardAdapter
                        .getItem(fragment.cardScroller.getCurrentItem())
                // For an item that starts with activate_, the lambda strips that prefix and passes
                // the rest of the item to showActivationDialog.
                if (itemPosition.startsWith("activate_", false)) {
                    fragment.showActivationDialog(
                        { prefix: String, item: String -> item.removePrefix(prefix) }(
                            "activate_",
                            fragment.virtualCardAdapter
                                .getItem(fragment.cardScroller.getCurrentItem())
                        )
                    )
                } else {
                    // The selected number is read per region group and region under the key
                    // virtual-card-selected, with an empty string as the default; the !! throws if
                    // getString still returns null.
                    val savedNumber: String = SettingsStore.getString(
                        SettingsKeys.getRegionalVCardGroupName(
                            Preferences.globalRegionGroup,
                            Preferences.globalRegion
                        ),
                        "virtual-card-selected",
                        ""
                    )!!
                    fragment.cardInfoViewModel.selectedCardNumber = savedNumber
                    // Nothing happens unless the card's data is present and its status is exactly
                    // 200.
                    if (!fragment.virtualCardViewModel.isCardDataPresent(savedNumber) || fragment.virtualCardViewModel.getCardStatus(
                            savedNumber
                        ) != 200
                    ) {
                        return
                    }
                    // This stops when the scroller shows the new item, even though the action
                    // targets the stored number rather than the shown item.
                    if (fragment.virtualCardAdapter
                            .getItem(fragment.cardScroller.getCurrentItem()) == "new"
                    ) {
                        return
                    }
                    // Any expiry status other than EXPIRED leads to a top-up; only expired cards
                    // continue to the reissue path below.
                    if (fragment.virtualCardViewModel.getExpDateStatus(savedNumber) != VirtualCardExpDateStatus.EXPIRED) {
                        (fragment.getActivity() as FastPayActivity).setBlueBackground(false)
                        fragment.virtualCardViewModel.topUpCard(fragment.requireActivity(), savedNumber)
                        return
                    }

                    // Reissue uses the number that getCardNumber returns for the stored value, and
                    // the visual info found by that number.
                    val currentNumber: String =
                        fragment.virtualCardViewModel.getCardNumber(savedNumber)
                    val cardItem: VirtualCardVisualInfo =
                        fragment.virtualCardViewModel.findCardVisualInfo(currentNumber)
                    // A missing price map or status map is replaced by an empty one, so the
                    // profile lookup then yields null instead of failing.
                    var hashMap5: HashMap<String?, CardProfile?>? =
                        fragment.virtualCardViewModel.extendPricesLive.value as HashMap<String?, CardProfile?>?
                    if (hashMap5 == null) {
                        hashMap5 = HashMap<String?, CardProfile?>()
                    }
                    val statusMap: HashMap<String?, String?> =
                        fragment.virtualCardViewModel.statusMapLive.value as HashMap<String?, String?>?
                            ?: HashMap<String?, String?>()
                    // The status map gives a key for the stored number, and that key selects the
                    // profile in the price map; if either lookup misses, the profile is null.
                    val profile: CardProfile? =
                        hashMap5.get(statusMap.get(savedNumber))
                    fragment.startVirtualCardIssue(
                        currentNumber,
                        cardItem.name,
                        cardItem.color,
                        profile
                    )
                    return
                }
            }

            // Code 3 makes the same checks and reaches the same outcomes as code 2, with the
            // expiry test reversed: EXPIRED reissues, and anything else tops up.
            3 -> {
                fragment.cardInfoViewModel.reset()
                val itemPosition2: CharSequence =
                    fragment.virtualCardAdapter
                        .getItem(fragment.cardScroller.getCurrentItem())
                if (itemPosition2.startsWith("activate_", false)) {
                    fragment.showActivationDialog(
                        { prefix: String, item: String -> item.removePrefix(prefix) }(
                            "activate_",
                            fragment.virtualCardAdapter
                                .getItem(fragment.cardScroller.getCurrentItem())
                        )
                    )
                } else {
                    val savedNumber2: String = SettingsStore.getString(
                        SettingsKeys.getRegionalVCardGroupName(
                            Preferences.globalRegionGroup,
                            Preferences.globalRegion
                        ),
                        "virtual-card-selected",
                        ""
                    )!!
                    fragment.cardInfoViewModel.selectedCardNumber = savedNumber2
                    if (!fragment.virtualCardViewModel.isCardDataPresent(savedNumber2) || fragment.virtualCardViewModel.getCardStatus(
                            savedNumber2
                        ) != 200
                    ) {
                        return
                    }
                    if (fragment.virtualCardAdapter
                            .getItem(fragment.cardScroller.getCurrentItem()) == "new"
                    ) {
                        return
                    }
                    if (fragment.virtualCardViewModel.getExpDateStatus(savedNumber2) == VirtualCardExpDateStatus.EXPIRED) {
                        val currentNumber2: String =
                            fragment.virtualCardViewModel.getCardNumber(savedNumber2)
                        val cardItem2: VirtualCardVisualInfo =
                            fragment.virtualCardViewModel.findCardVisualInfo(currentNumber2)
                        var hashMap: HashMap<String?, CardProfile?>? =
                            fragment.virtualCardViewModel.extendPricesLive.value as HashMap<String?, CardProfile?>?
                        if (hashMap == null) {
                            hashMap = HashMap<String?, CardProfile?>()
                        }
                        val statusMap2: HashMap<String?, String?> =
                            fragment.virtualCardViewModel.statusMapLive.value as HashMap<String?, String?>?
                                ?: HashMap<String?, String?>()
                        val profile2: CardProfile? =
                            hashMap.get(statusMap2.get(savedNumber2))
                        fragment.startVirtualCardIssue(
                            currentNumber2,
                            cardItem2.name,
                            cardItem2.color,
                            profile2
                        )
                        return
                    }
                    (fragment.getActivity() as FastPayActivity).setBlueBackground(false)
                    fragment.virtualCardViewModel.topUpCard(
                        fragment.requireActivity(),
                        savedNumber2
                    )
                    return
                }
            }

            // Code 4 opens the system NFC payment settings screen.
            4 -> fragment.startActivity(Intent("android.settings.NFC_PAYMENT_SETTINGS"))
            5 -> return
            // Code 6 tries to open the battery optimisation settings and closes the background
            // warning. Only when HceSettingsHelper.requirements returns true does it go on to show
            // the pending dialog.
            6 -> {
                try {
                    fragment.startActivity(Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"))
                } catch (_: Exception) {
                }
                fragment.backgroundWarningDialog?.dismiss2()
                if (!HceSettingsHelper.requirements(fragment.requireContext())) {
                    return
                }
                // The dialog is stored in pendingDialog, so the listeners with codes 10 and 11 can
                // dismiss it later; it cannot be cancelled by back press or an outside tap.
                val dialog = ComponentHolder(fragment.requireContext(), 15)
                fragment.pendingDialog = dialog
                dialog.setCancelable2(false)
                fragment.pendingDialog?.setMessage(fragment.getString(R.string.virtualCardStartupDialogMessage))
                // The confirm button uses code 10, which enables the setting and closes this
                // dialog.
                fragment.pendingDialog?.setConfirmButton(
                    fragment.getString(R.string.virtualCardHCESettingsDialogPositive),
                    VirtualCardClickListener2(fragment, 10),
                    null
                )
                // The cancel button uses code 11, which falls to the else branch and only
                // dismisses the dialog.
                fragment.pendingDialog?.setCancelButton(
                    fragment.getString(R.string.virtualCardHCESettingsDialogNegative),
                    VirtualCardClickListener2(fragment, 11),
                    null
                )
                fragment.pendingDialog?.show2()
            }

            // Code 7 just closes the background warning dialog.
            7 -> fragment.backgroundWarningDialog?.dismiss2()

            // Code 8 opens this app's details page in system settings, then dismisses the NFC
            // permission dialog even if the settings screen failed to open.
            8 -> {
                try {
                    fragment.startActivity(
                        Intent(
                            "android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.fromParts("package", fragment.requireContext().getPackageName(), null)
                        )
                    )
                } catch (_: Exception) {
                }
                fragment.nfcPermissionDialog?.dismiss2()
            }

            // Code 9 only dismisses the NFC permission dialog.
            9 -> fragment.nfcPermissionDialog?.dismiss2()

            // Code 10 enables the setting through HceSettingsHelper, ignoring errors, and always
            // dismisses the pending dialog afterwards.
            10 -> {
                try {
                    HceSettingsHelper.setEnabled(fragment.requireContext(), true)
                } catch (_: Exception) {
                }
                fragment.pendingDialog?.dismiss2()
            }

            else -> fragment.pendingDialog?.dismiss2()
        }
    }
}
