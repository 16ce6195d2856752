/*
 * Reacts to observed values with behaviour chosen by type, reading target and argument through
 * casts that must match that type, or the first update throws ClassCastException. The observed
 * value is a title string for the two widget configuration screens, a list of WorkInfo for the
 * splash gate, and a list of PaymethodItem otherwise. State that must outlast one update lives
 * outside the callback: the BooleanRef for the splash gate and the ObjectRef holding the default
 * payment method id, both shared with whoever built the callback.
 */
package app.ui3

import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.card.error.StatusException
import app.common2.SettingsStore as AppState
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.ui.PurchaseFragment
import app.ui2.SettingsStore
import app.ui2.SplashFragment
import app.ui2.TransportCardFragment
import androidx.work.WorkInfo
import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.CardWidgetConfigureActivity
import ru.cyvezo.transport.activity.CardWidgetShortcutConfigureActivity
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

/**
 * Dispatches on type. In onChanged, 3 and 4 update configure screen titles, 5 gates splash init,
 * and others fill purchase paymethods. (The class also held the datatransport library's Uploader
 * lambdas, merged in by the shrinker under obfuscated names; that part is left out.)
 */
class FragmentCallback(
    val type: Int,
    val target: Any?,
    val argument: Any?
) : Observer<Any?> {
    override fun onChanged(ignored: Any?) {
        when (type) {
            3 -> {
                val fragment = (target as CardWidgetConfigureActivity)
                val errorFrame = argument as View
                val title = (ignored as String)

                fragment.apply {
                    subtitle = title
                    // The subtitle is stored first so it is kept either way; the toolbar is
                    // refreshed only while widgetSettings reports visible or added, or the error
                    // frame is shown.
                    if (widgetSettings?.isVisible == true ||
                        widgetSettings?.isAdded == true ||
                        errorFrame.isVisible
                    ) {
                        setToolbarTitles(
                            getString(R.string.cardWidgetConfigSelectCardTitle),
                            subtitle
                        )
                    }
                }
            }

            4 -> {
                val activity = target as CardWidgetShortcutConfigureActivity
                val errorFrame = argument as View
                val title = ignored as String

                activity.apply {
                    defaultSubtitle = title
                    // Same rule as type 3, with colorHelper and defaultSubtitle in place of
                    // widgetSettings and subtitle.
                    if (
                        colorHelper?.isVisible == true ||
                        colorHelper?.isAdded == true ||
                        errorFrame.isVisible
                    ) {
                        updateToolbar(getString(R.string.cardWidgetConfigSelectCardTitle), defaultSubtitle)
                    }
                }
            }

            5 -> {
                // The BooleanRef lives outside this callback, so once it turns true every later
                // update skips the check and the init runs at most once per ref.
                val initStarted = target as Ref.BooleanRef
                val lifecycleHelper = argument as SplashFragment
                val cardData = (ignored as List<WorkInfo>?)
                "Observe background cards | $cardData"
                initStarted.run {
                    "start init check ${element}"
                    if (!element) {
                        // True when there is no work info or the last entry's state ordinal is not
                        // 1; e.g. ordinal 1 gives 1 + 1 = 2, leaves element false and waits for
                        // the next update.
                        element = cardData.isNullOrEmpty() ||
                                cardData.last().state.ordinal + 1 != 2
                        "start init check ${element}"
                        if (element) {
                            try {
                                // Without network the update check is deferred through
                                // pendingUpdateCheck and loading finishes at once; an exception
                                // from either path is reported as StatusException(-1).
                                if (DeviceUtils.hasInternetAccess()) {
                                    lifecycleHelper.checkForAppUpdate()
                                } else {
                                    lifecycleHelper.pendingUpdateCheck = true
                                    lifecycleHelper.finishLoading()
                                }
                            } catch (ex: Exception) {
                                lifecycleHelper.handleError(StatusException(-1))
                            }
                        }
                    }
                }
            }

            else -> {
                val fragment = target as PurchaseFragment
                val defaultPaymethod = argument as Ref.ObjectRef<String?>
                val paymethodList: List<PaymethodItem>? = ignored as List<PaymethodItem>?

                fragment.apply {
                    selectedItems.clear()
                    paymethodDivider.isVisible = false

                    // Purchase mode 0 hides the whole payment method block; null or any other mode
                    // shows it when the list has items.
                    if (cardInfoViewModel.purchaseMode == null || cardInfoViewModel.purchaseMode != 0) {
                        if (paymethodList.isNullOrEmpty()) {
                            paymethodControlFlag.isVisible = false
                            paymethodChangeView.isVisible = false
                            paymethodView.isVisible = false
                            rateTextDivider.isVisible = false
                        } else {
                            paymethodControlFlag.isVisible = true
                            paymethodChangeView.isVisible = true
                            paymethodView.isVisible = true
                            rateTextDivider.isVisible = true
                        }

                        paymethodList.orEmpty().forEach {
                            selectedItems.add(it)

                            // With no default yet, the first item becomes the default and is saved
                            // under the current region's settings group, so the check below then
                            // selects index 0.
                            if (defaultPaymethod.element.isNullOrEmpty()) {
                                SettingsStore.saveSetting(SettingsKeys.getRegionalSettingsGroupName(AppState.regionGroup), "paymethod", it.id)
                                defaultPaymethod.element = it.id!!
                            }

                            if (!defaultPaymethod.element.isNullOrEmpty() &&
                                defaultPaymethod.element == it.id)
                                selectedPosition = selectedItems.size - 1
                        }

                        // A stored default missing from the list falls back to the first item,
                        // which is saved in its place.
                        if (selectedPosition < 0 && selectedItems.isNotEmpty()) {
                            SettingsStore.saveSetting(SettingsKeys.getRegionalSettingsGroupName(AppState.regionGroup), "paymethod", selectedItems.first()!!.id)
                            selectedPosition = 0
                        }

                        // When the flag is on, a null entry is appended as an extra choice after
                        // the real methods.
                        if (FeatureFlags.hasCardPurchaseZero()) {
                            selectedItems.add(null)
                        }

                        // Reached only with no real items: with the null entry the size is 1 and
                        // the index becomes 0; without it the index is -1 and the lookup below
                        // throws into the catch.
                        if (selectedPosition < 0)
                            selectedPosition = selectedItems.size - 1

                        // With fewer than two entries there is nothing to switch to, so the change
                        // controls are hidden but keep their space, overriding the visibility set
                        // above.
                        if (selectedItems.size < 2) {
                            paymethodControlFlag.isInvisible = true
                            paymethodChangeView.isInvisible = true
                        }

                        try {
                            showPaymethod(selectedItems[selectedPosition], selectedPosition)
                        } catch (t: Exception) {
                            // A failure to show the chosen method closes the screen: online
                            // through the host FastPayActivity, offline through the parent
                            // TransportCardFragment, each then reporting StatusException(-1).
                            if (App.isOnline) {
                                (activity as FastPayActivity).onBackPressed()
                                (activity as FastPayActivity).handleError(StatusException(-1))
                            } else {
                                (requireParentFragment() as TransportCardFragment).handleBack()
                                (requireParentFragment() as TransportCardFragment).handleError(StatusException(-1))
                            }
                        }
                    } else {
                        paymethodControlFlag.isVisible = false
                        paymethodChangeView.isVisible = false
                        paymethodView.isVisible = false
                        rateTextDivider.isVisible = false
                    }
                }
            }
        }
    }
}
