/*
 * Routes LiveData updates from the virtual card screen's view models into that screen and styles
 * its pager indicator tabs. One class serves many observers: the integer fixed at construction
 * picks the branch that every later value goes through. Each branch casts the emitted value to the
 * type its source is expected to carry. It then writes into the fragment's shared view models,
 * adapter and fields, or calls the parent TransportCardFragment or the NewMainActivity host. Those
 * calls need the fragment attached to both, because requireParentFragment and requireActivity
 * throw otherwise.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.card.error.ViewModelException
import app.common2.SettingsStore
import app.news.sync.Marker
import app.ui2.SettingsStore as SettingsStorage
import app.ui2.TransportCardFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.CardIssueOperation
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

/**
 * Handles the virtual card fragment's LiveData updates, picked by [observerType],
 * and styles the pager indicator tabs.
 */
class VirtualCardObserver2(val fragment: VirtualCardFragment2, val observerType: Int) :
    Observer<Any?>,
    TabLayoutMediator.TabConfigurationStrategy {
    /**
     * The value's type depends on observerType, and the generic casts are unchecked. Branches 1, 5
     * and the fallback expect a non-null Boolean, while branch 7 silently ignores anything that is
     * not an Int.
     */
    override fun onChanged(value: Any?) {
        when (observerType) {
            1 -> {
                // A null value fails this cast, so the LiveData feeding branch 1 must always hold
                // a Boolean.
                val refresh = value as Boolean
                // The card is refreshed before the forced load, and nothing happens on false.
                if (refresh) {
                    (fragment.requireParentFragment() as TransportCardFragment).refreshCard()
                    (fragment.requireParentFragment() as TransportCardFragment).launchLoad(
                        forceUpdate = true
                    )
                }
            }

            2 -> {
                // A null selection is ignored, so the previous card stays in cardInfoViewModel.
                val selectedCard = value as Marker?
                if (selectedCard != null) {
                    // The old state is cleared before the new card and both selection flags are
                    // written, so nothing from the previously selected card survives.
                    fragment.cardInfoViewModel.clearState()
                    fragment.cardInfoViewModel.cardInfo = selectedCard
                    fragment.cardInfoViewModel.setSelectedFlag(true)
                    fragment.cardInfoViewModel.setSelectedFavoriteFlag(true)
                    // The settings group name is built from the stored region group and region, so
                    // each region keeps its own selected key. The empty default stands in when
                    // nothing is stored.
                    val key = SettingsStorage.getString(
                        SettingsKeys.getRegionalVCardGroupName(
                            SettingsStore.regionGroup,
                            SettingsStore.region
                        ),
                        "virtual-card-selected",
                        ""
                    )!!
                    fragment.cardInfoViewModel.selectedCardKey = key
                }
            }

            3 -> {
                // A null or empty map is skipped, so the previously set card states are kept
                // rather than wiped.
                val checkResults = value as HashMap<String, CardCheckResult>?
                if (checkResults != null && !checkResults.isEmpty()) {
                    fragment.cardInfoViewModel.setCardStates(checkResults)
                }
            }

            4 -> {
                val favorites = value as List<Any>?
                if (favorites != null) {
                    // A list of two favorites sets the flag to true and an empty list sets it to
                    // false. A null list leaves the flag as it was.
                    val hasFavorite = !favorites.isEmpty()
                    fragment.cardInfoViewModel.hasFavoriteCards = hasFavorite
                }
            }

            5 -> {
                // True only refreshes the card. False shows the loading view, but only when the
                // fragment is neither embedded nor hosted in transport and has no preselected card
                // id; for example, a null or "" id shows loading and a non-empty id does not.
                val isRefreshing = value as Boolean
                if (isRefreshing) {
                    (fragment.requireParentFragment() as TransportCardFragment).refreshCard()
                } else if (!fragment.embeddedInParent && !fragment.hostedInTransport) {
                    val preselected = fragment.preselectedCardId
                    if (preselected == null || preselected.length == 0) {
                        (fragment.requireParentFragment() as TransportCardFragment).showLoading()
                    }
                }
            }

            6 -> {
                val stateMap = value as HashMap<String, CardCheckResult>?
                if (stateMap != null && !stateMap.isEmpty()) {
                    // The favorites LiveData may have no value yet, in which case an empty list is
                    // passed.
                    fragment.cardInfoViewModel.setCardInfo(
                        stateMap,
                        fragment.favoriteCardsViewModel.favoriteCards.value as List<*>? ?: emptyList<Any?>()
                    )
                    // The first entry of stateMap follows HashMap iteration order, not insertion
                    // order. Its state number is matched against the card items to find a key, and
                    // that key selects the visual info. If any step yields null, the default has
                    // an empty name and color 0.
                    val visualInfo = try {
                        // Visual info of the card whose number matches the first checked state
                        var info = (fragment.virtualCardViewModel.visualInfoByNumber.value as HashMap<String?, VirtualCardVisualInfo?>?)
                            ?.get(
                                (fragment.virtualCardViewModel.cardItemsByNumber.value as HashMap<String?, CardListItem>?)
                                    ?.entries
                                    ?.firstOrNull { entry ->
                                        entry.value.number == stateMap.entries.first().value.state.number
                                    }
                                    ?.key
                            )
                            ?: VirtualCardVisualInfo("", 0)

                        // Without a name, take it from the card's profile
                        if (info.name.isNullOrEmpty()) {
                            // The profile is reached through the same card key: the key maps to a
                            // profile id, and the profile map turns that id into the profile. A
                            // missing key, id or profile leaves the name empty.
                            val profileId = (fragment.virtualCardViewModel.profileIdByNumber.value as HashMap<String?, Int?>?)
                                ?.get(
                                    (fragment.virtualCardViewModel.cardItemsByNumber.value as HashMap<String?, CardListItem>?)
                                        ?.entries
                                        ?.firstOrNull { entry ->
                                            entry.value.number == stateMap.entries.first().value.state.number
                                        }
                                        ?.key
                                )
                            val profile = (fragment.virtualCardViewModel.profileByNumber.value as HashMap<Int?, CardProfile?>?)
                                ?.get(profileId)
                            val name = profile?.name ?: ""
                            // Only the name is replaced; the color found above is kept.
                            info = VirtualCardVisualInfo(name, info.color)
                        }
                        info
                    } catch (e: Exception) {
                        // Any exception in the lookup, such as a failed cast or an empty map
                        // entry, falls back to the same empty default, so the dialog still opens.
                        VirtualCardVisualInfo("", 0)
                    }
                    // The visual info is applied before the payment dialog opens, which is called
                    // with false.
                    fragment.cardInfoViewModel.applyVirtualCardInfo(visualInfo, fragment.requireContext())
                    (fragment.requireParentFragment() as TransportCardFragment).openPaymentDialog(
                        false
                    )
                }
            }

            7 -> {
                // A safe cast, so a null or non-Int value skips the whole branch.
                val page = value as? Int
                if (page != null) {
                    try {
                        // Page 0, stateOff, stateSuccess and stateFail re-enable swiping and the
                        // balance button. Any other page value disables both.
                        if (page != 0 && page != fragment.stateOff && page != fragment.stateSuccess && page != fragment.stateFail) {
                            fragment.cardScroller.setUserInputEnabled(false)
                            fragment.buttonBalance.isClickable = false
                        } else {
                            fragment.cardScroller.setUserInputEnabled(true)
                            fragment.buttonBalance.isClickable = true
                        }
                    } catch (e: Exception) {
                    }
                    // This call sits outside the try, so the NFC state is set even if toggling the
                    // views threw.
                    fragment.setNfcState(page)
                }
            }

            8 -> {
                // The operation is applied to the shared view model first, then the activity
                // refreshes its state and shows the issue screen, in that order.
                val operation = value as CardIssueOperation?
                if (operation != null) {
                    fragment.sharedIssueViewModel.applyIssueOperation(operation)
                    (fragment.requireActivity() as NewMainActivity).refreshState()
                    (fragment.requireActivity() as NewMainActivity).showVirtualCardIssue()
                }
            }

            9 -> {
                // After the profile reload, cardIssueError is reset to null. That emission reaches
                // this observer again and is ignored by the null check, so the error is handled
                // only once.
                val error = value as ViewModelException?
                if (error != null) {
                    (fragment.requireParentFragment() as TransportCardFragment).showLoading()
                    (fragment.requireActivity() as NewMainActivity).loadProfile()
                    // This runs before handleError, so the source LiveData is already cleared when
                    // the error is handled.
                    fragment.virtualCardViewModel.cardIssueError.value = null
                    (fragment.requireParentFragment() as TransportCardFragment).handleError(error.exception)
                }
            }

            10 -> {
                // Same steps as branch 9, except that the source LiveData is not reset, so a
                // repeated emission of the same error is handled again.
                val error_1 = value as ViewModelException?
                if (error_1 != null) {
                    (fragment.requireParentFragment() as TransportCardFragment).showLoading()
                    (fragment.requireActivity() as NewMainActivity).loadProfile()
                    (fragment.requireParentFragment() as TransportCardFragment).handleError(error_1.exception)
                }
            }

            11 -> {
                // The list must not be null. The restore flag is true when at least one entry is
                // present, for example one entry gives true and zero gives false.
                val states = value as List<Any>?
                fragment.showRestoreState = !states!!.isEmpty()
                try {
                    // The restore panel is shown only when the current pager item is "new" and
                    // restore is needed. Otherwise nothing is changed here, and an exception from
                    // the adapter or views leaves the UI as far as it got.
                    if (fragment.virtualCardAdapter.getItem(fragment.cardScroller.getCurrentItem()) == "new" && fragment.showRestoreState) {
                        val reissueMessageContainer = fragment.warningMessageContainer
                        // This container may be null, so it is hidden only when present.
                        if (reissueMessageContainer != null) {
                            reissueMessageContainer.visibility = View.GONE
                        }
                        fragment.warningState = PanelState2.HIDE
                        fragment.buttonBalance.setBackgroundResource(R.drawable.bg_button)
                        fragment.buttonBalance.text =
                            fragment.getString(R.string.virtualCardRestoreButton)
                        fragment.buttonWarning.setBackgroundResource(R.drawable.bg_button)
                        fragment.buttonWarning.text =
                            fragment.getString(R.string.virtualCardRestoreButton)
                        // The warning button shows only while network use is allowed, although its
                        // text is set either way.
                        fragment.buttonWarning.visibility =
                            if (App.isNetworkAllowed) View.VISIBLE else View.GONE
                        fragment.warningMessageText.text =
                            fragment.getString(R.string.virtualCardRestoreButtonDescription)
                        // The slide comes last, so the panel appears with the restore texts
                        // already in place.
                        fragment.slideWarningUp()
                    }
                } catch (e: Exception) {
                }
            }

            12 -> {
                // Branch 12 takes the emitted map as the visual info, while every other input is
                // read from the view model's current values, with empty defaults for missing ones.
                val m = value as HashMap<String?, VirtualCardVisualInfo?>?
                try {
                    // A non-empty preselected id forces hasMultipleCards to true. No branch here
                    // ever sets it back to false.
                    if (fragment.preselectedCardId != null && fragment.preselectedCardId!!.length != 0) {
                        fragment.hasMultipleCards = true
                    }
                    // A null emitted map fails here, and the catch then skips the adapter update
                    // entirely. The last argument is true only when selectedCards holds at least
                    // one item.
                    fragment.virtualCardAdapter.updateData(
                        m!!,
                        fragment.virtualCardViewModel.cardItemsByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.statusByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.staleByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.colorByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.detailsByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.profileByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.profileIdByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.cardNumbers.value ?: emptyList(),
                        (fragment.virtualCardViewModel.selectedCards.value as Collection<*>?)?.isNotEmpty() == true
                    )
                } catch (e: Exception) {
                }
            }

            13 -> {
                // Branches 13 to 15 ignore the emitted value and rebuild the adapter from the view
                // model's current values. A change in any of their sources therefore causes a full
                // refresh.
                try {
                    if (fragment.preselectedCardId != null && fragment.preselectedCardId!!.length != 0) {
                        fragment.hasMultipleCards = true
                    }
                    fragment.virtualCardAdapter.updateData(
                        fragment.virtualCardViewModel.visualInfoByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.cardItemsByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.statusByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.staleByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.colorByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.detailsByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.profileByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.profileIdByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.cardNumbers.value ?: emptyList(),
                        (fragment.virtualCardViewModel.selectedCards.value as Collection<*>?)?.isNotEmpty() == true
                    )
                } catch (e: Exception) {
                }
            }

            14 -> {
                // The same full rebuild as branch 13, driven by a different source.
                try {
                    if (fragment.preselectedCardId != null && fragment.preselectedCardId!!.length != 0) {
                        fragment.hasMultipleCards = true
                    }
                    fragment.virtualCardAdapter.updateData(
                        fragment.virtualCardViewModel.visualInfoByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.cardItemsByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.statusByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.staleByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.colorByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.detailsByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.profileByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.profileIdByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.cardNumbers.value ?: emptyList(),
                        (fragment.virtualCardViewModel.selectedCards.value as Collection<*>?)?.isNotEmpty() == true
                    )
                } catch (e: Exception) {
                }
            }

            15 -> {
                // The same full rebuild again. The shared empty catch leaves the adapter unchanged
                // if anything throws.
                try {
                    if (fragment.preselectedCardId != null && fragment.preselectedCardId!!.length != 0) {
                        fragment.hasMultipleCards = true
                    }
                    fragment.virtualCardAdapter.updateData(
                        fragment.virtualCardViewModel.visualInfoByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.cardItemsByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.statusByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.staleByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.colorByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.detailsByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.profileByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.profileIdByNumber.value ?: HashMap(),
                        fragment.virtualCardViewModel.cardNumbers.value ?: emptyList(),
                        (fragment.virtualCardViewModel.selectedCards.value as Collection<*>?)?.isNotEmpty() == true
                    )
                } catch (e: Exception) {
                }
            }

            else -> {
                // Every observerType not listed above ends here and must emit a non-null Boolean.
                val isVisible = value as Boolean
                if (isVisible) {
                    // The tab refresh runs in the fragment's lifecycleScope, so it is cancelled if
                    // the fragment's lifecycle is destroyed first.
                    fragment.lifecycleScope.launch { fragment.refreshVirtualCardTabs() }
                }
            }
        }
    }

    /**
     * The adapter item at this position is checked: "new" gets the new-card indicator selector,
     * and every other item gets the regular one.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        try {
            if (fragment.virtualCardAdapter.getItem(position) == "new") {
                tab.view.setBackgroundResource(R.drawable.banner_circle_new_selector)
            } else {
                tab.view.setBackgroundResource(R.drawable.banner_circle_selector)
            }
        } catch (e: Exception) {
            // If the adapter lookup throws, the regular selector is used, so every tab always gets
            // a background.
            tab.view.setBackgroundResource(R.drawable.banner_circle_selector)
        }
    }
}
