/*
 * Passes LiveData updates from the virtual card view models into a VirtualCardFragment and its
 * hosting FastPayActivity, and sets tab backgrounds for a TabLayoutMediator. Each instance serves
 * one source, picked by the integer kind, and onChanged uses it to choose a handler that casts the
 * untyped value to the type that source emits. Kinds 12 to 15 all rebuild the card adapter from
 * the current values of every card map on virtualCardViewModel, so whichever map changes, the
 * adapter gets a full snapshot. State shared between handlers lives on the fragment, such as
 * hasMultipleCards, hasPendingCards, isIssuing and isRestoring. Many handlers wrap view work in
 * try blocks that catch and drop exceptions, so a failure there leaves the screen as it was.
 */
package app.ui

import android.view.View
import app.ui.VirtualCardFragment.PanelState
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.card.error.ViewModelException
import app.news.sync.Marker
import app.common2.SettingsStore as RegionConfig
import app.ui2.SettingsStore.getString
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.CardIssueOperation
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.CardColor
import ru.cyvezo.transport.virtualcard.PCardInfoDetail
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

/**
 * One class acts as both observer and tab strategy, so one instance per kind is expected; kind
 * values 1 to 15 have their own branches and any other value is treated as the refresh flag.
 */
class VirtualCardObserver(
    val fragment: VirtualCardFragment,
    val kind: Int
) : TabLayoutMediator.TabConfigurationStrategy,
    Observer<Any?> {
    /**
     * The cast applied to value depends on kind, so pairing an instance with a LiveData of a
     * different type throws ClassCastException, except inside the branches that catch exceptions.
     */
    override fun onChanged(value: Any?) {
        val fragment = fragment
        when (kind) {
            1 -> onLoadingChanged(value)
            2 -> onCardSelected(value)
            3 -> onCardsUpdated(value)
            4 -> onHasItemsChanged(value)
            5 -> onProgressChanged(value)
            6 -> onCardInfoLoaded(value)
            7 -> onScrollStateChanged(value)
            8 -> onCardIssued(value)
            9 -> onErrorEvent(value)
            10 -> {
                // A null error event returns at once, so clearing the event to null does not
                // trigger a second reload.
                val errorEvent = value as ViewModelException? ?: return
                (fragment.activity as FastPayActivity).reloadData()
                (fragment.requireActivity() as FastPayActivity).reloadData()
                (fragment.activity as FastPayActivity).handleError(errorEvent.exception)
            }
            11 -> {
                // This cast is outside the try block, so a null or non-list value throws here
                // rather than being ignored.
                val updateList = value as List<*>
                // The flag is set before the view checks, so it stays current even if the UI
                // update below fails.
                fragment.hasPendingCards = updateList.isNotEmpty()
                try {
                    val adapter = fragment.virtualCardAdapter
                    val pager = fragment.cardScroller
                    // The restore prompt is shown only when the pager rests on the adapter's "new"
                    // slot and there are pending cards; on any other slot the flag is still stored
                    // but the views are left alone.
                    if (adapter.getItem(pager.currentItem) == "new" && fragment.hasPendingCards) {
                        fragment.warningMessageContainer?.visibility = View.GONE
                        fragment.slideState = PanelState.HIDE
                        fragment.buttonBalance.setBackgroundResource(R.drawable.bg_button)
                        fragment.buttonBalance.text =
                            fragment.getString(R.string.virtualCardRestoreButton)
                        fragment.buttonWarning.setBackgroundResource(R.drawable.bg_button)
                        fragment.buttonWarning.text =
                            fragment.getString(R.string.virtualCardRestoreButton)
                        // The warning button is shown only when App.isNetworkAllowed is set, while
                        // the balance button gets the restore text either way.
                        fragment.buttonWarning.visibility =
                            if (App.isNetworkAllowed) View.VISIBLE else View.GONE
                        fragment.warningMessageText.text =
                            fragment.getString(R.string.virtualCardRestoreButtonDescription)
                        // showWarning is called last, after the text and button states are in
                        // place.
                        fragment.showWarning()
                    }
                } catch (e: Exception) {
                }
            }
            12 -> {
                // Here the emitted map is used as the visuals argument, and the !! makes a null
                // emission throw into the catch so the adapter keeps its old data.
                val data = value as HashMap<String, VirtualCardVisualInfo>?
                try {
                    // Any non-empty activeIds sets hasMultipleCards to true; nothing in this
                    // observer sets it back to false.
                    if (!fragment.activeIds.isNullOrEmpty()) {
                        fragment.hasMultipleCards = true
                    }
                    // Each other map is read from the view model at this moment, with an empty map
                    // or list standing in for a null value, and the last argument is true only
                    // when pendingCards holds at least one element.
                    fragment.virtualCardAdapter.updateData(
                        data!!,
                        fragment.virtualCardViewModel.cardItems.value as HashMap<String, CardListItem>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardStates.value as HashMap<String, Boolean>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardBalances.value as HashMap<String, PCardInfoDetail>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardTickets.value as HashMap<String, String>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardOptions.value as HashMap<Int, CardColor>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardProfiles.value as HashMap<Int, CardProfile>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardProfileIds.value as HashMap<String, Int>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardOrder.value as List<CardListItem>? ?: emptyList(),
                        (fragment.virtualCardViewModel.pendingCards.value as Collection<*>?)?.isNotEmpty() ?: false
                    )
                } catch (e: Exception) {
                }
            }
            13 -> {
                val data = value as HashMap<*, *>?
                try {
                    if (!fragment.activeIds.isNullOrEmpty()) {
                        fragment.hasMultipleCards = true
                    }
                    // Unlike kind 12, the visuals come from the view model too, so the emitted
                    // value only acts as a trigger for a full adapter refresh.
                    fragment.virtualCardAdapter.updateData(
                        fragment.virtualCardViewModel.cardVisuals.value as HashMap<String, VirtualCardVisualInfo>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardItems.value as HashMap<String, CardListItem>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardStates.value as HashMap<String, Boolean>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardBalances.value as HashMap<String, PCardInfoDetail>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardTickets.value as HashMap<String, String>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardOptions.value as HashMap<Int, CardColor>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardProfiles.value as HashMap<Int, CardProfile>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardProfileIds.value as HashMap<String, Int>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardOrder.value as List<CardListItem>? ?: emptyList(),
                        (fragment.virtualCardViewModel.pendingCards.value as Collection<*>?)?.isNotEmpty() ?: false
                    )
                } catch (e: Exception) {
                }
            }
            14 -> {
                val data = value as HashMap<*, *>?
                try {
                    if (!fragment.activeIds.isNullOrEmpty()) {
                        fragment.hasMultipleCards = true
                    }
                    // Same full refresh as kind 13; the emitted map only triggers it.
                    fragment.virtualCardAdapter.updateData(
                        fragment.virtualCardViewModel.cardVisuals.value as HashMap<String, VirtualCardVisualInfo>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardItems.value as HashMap<String, CardListItem>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardStates.value as HashMap<String, Boolean>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardBalances.value as HashMap<String, PCardInfoDetail>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardTickets.value as HashMap<String, String>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardOptions.value as HashMap<Int, CardColor>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardProfiles.value as HashMap<Int, CardProfile>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardProfileIds.value as HashMap<String, Int>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardOrder.value as List<CardListItem>? ?: emptyList(),
                        (fragment.virtualCardViewModel.pendingCards.value as Collection<*>?)?.isNotEmpty() ?: false
                    )
                } catch (e: Exception) {
                }
            }
            15 -> {
                val holder = value as List<*>?
                try {
                    if (!fragment.activeIds.isNullOrEmpty()) {
                        fragment.hasMultipleCards = true
                    }
                    // Same full refresh, triggered by a list source instead of a map.
                    fragment.virtualCardAdapter.updateData(
                        fragment.virtualCardViewModel.cardVisuals.value as HashMap<String, VirtualCardVisualInfo>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardItems.value as HashMap<String, CardListItem>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardStates.value as HashMap<String, Boolean>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardBalances.value as HashMap<String, PCardInfoDetail>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardTickets.value as HashMap<String, String>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardOptions.value as HashMap<Int, CardColor>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardProfiles.value as HashMap<Int, CardProfile>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardProfileIds.value as HashMap<String, Int>? ?: HashMap(),
                        fragment.virtualCardViewModel.cardOrder.value as List<CardListItem>? ?: emptyList(),
                        (fragment.virtualCardViewModel.pendingCards.value as Collection<*>?)?.isNotEmpty() ?: false
                    )
                } catch (e: Exception) {
                }
            }
            else -> {
                // A non-Boolean or null value throws here, since this branch has no try.
                val refreshNow = value as Boolean
                if (refreshNow) {
                    // refreshVirtualCards runs in the fragment's lifecycleScope, so the work is
                    // cancelled when the fragment's lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        fragment.virtualCardViewModel.refreshVirtualCards()
                    }
                }
            }
        }
    }

    /**
     * On true, hides the activity progress and asks it to open the main screen; a false value does
     * nothing.
     */
    private fun onLoadingChanged(value: Any?) {
        val isLoading = value as Boolean
        val fragment = fragment
        if (isLoading) {
            (fragment.activity as FastPayActivity).showProgress(false)
            (fragment.activity as FastPayActivity).openMainScreen(
                false,
                true,
                false
            )
        }
    }

    /**
     * Copies the chosen marker into cardInfoViewModel as a selected virtual card.
     */
    private fun onCardSelected(value: Any?) {
        val selectedMarker = value as Marker? ?: return
        val fragment = fragment
        // reset runs first so fields left over from an earlier selection do not mix with the new
        // one.
        fragment.cardInfoViewModel.reset()
        fragment.cardInfoViewModel.cardInfo = selectedMarker
        fragment.cardInfoViewModel.hasSelection = true
        fragment.cardInfoViewModel.isVirtualCard = true
        // The selected card id is read from a settings group whose name depends on the current
        // region group and region, with an empty string as the default; the !! throws if getString
        // still returns null.
        val cardName = getString(
            SettingsKeys.getRegionalVCardGroupName(
                RegionConfig.regionGroup,
                RegionConfig.region
            ), "virtual-card-selected", ""
        )!!
        fragment.cardInfoViewModel.selectedCardId = cardName
    }

    /**
     * Stores blocked card results only when the map is non-empty, so an empty emission keeps the
     * previous set.
     */
    private fun onCardsUpdated(value: Any?) {
        val newBlockedCards = value as HashMap<String, CardCheckResult>? ?: return
        val fragment = fragment
        if (newBlockedCards.isNotEmpty()) {
            fragment.cardInfoViewModel.blockedCards = newBlockedCards
        }
    }

    /**
     * hasItems is true exactly when the emitted list has at least one element; a null list is
     * ignored.
     */
    private fun onHasItemsChanged(value: Any?) {
        val items = value as List<*>? ?: return
        val fragment = fragment
        fragment.cardInfoViewModel.hasItems = items.isNotEmpty()
    }

    /**
     * true shows the activity progress. false reloads activity data only when no issue or restore
     * is running and there are no active ids; otherwise false does nothing.
     */
    private fun onProgressChanged(value: Any?) {
        val showProgress = value as Boolean
        val fragment = fragment
        if (showProgress) {
            (fragment.activity as FastPayActivity).showProgress(true)
        } else if (!fragment.isIssuing && !fragment.isRestoring) {
            val activeIds = fragment.activeIds
            if (activeIds == null || activeIds.isEmpty()) {
                (fragment.activity as FastPayActivity).reloadData()
            }
        }
    }

    /**
     * Applies check results and then builds the name and colour shown for the checked card; an
     * empty or null map does nothing, so the card progress stays visible.
     */
    private fun onCardInfoLoaded(value: Any?) {
        val cardInfoMap = value as HashMap<String, CardCheckResult>? ?: return
        val fragment = fragment
        if (cardInfoMap.isNotEmpty()) {
            // Favourite cards default to an empty list when the favourites LiveData has no value.
            fragment.cardInfoViewModel.applyCheckResults(
                cardInfoMap,
                fragment.favoriteCardsViewModel.favoriteCards.value as List<Any>? ?: emptyList<Any>()
            )
            val cardInfoViewModel = fragment.cardInfoViewModel
            // The card number comes from the first map entry, which exists because of the
            // emptiness check above. For example, with cardItems {"k1": number "123"}, visuals
            // {"k1": name "" colour 5}, cardProfileIds {"k1": 2} and profile 2 named "Student",
            // the result is ("Student", 5).
            val info = try {
                val defaultName =
                    cardInfoMap.entries.first().value.state.number
                val visualKeys =
                    (fragment.virtualCardViewModel.cardVisuals.value as HashMap<String, VirtualCardVisualInfo>?)
                        ?.keys?.joinToString("|")
                val nameParts =
                    (fragment.virtualCardViewModel.cardVisuals.value as HashMap<String, VirtualCardVisualInfo>?)?.let {
                        it[defaultName]?.name
                    }
                // The visual is found through the cardItems key whose item number equals the
                // checked number. With no match the key is null, the lookup finds nothing, and the
                // result falls back to an empty name with colour 0.
                val visualInfo =
                    (fragment.virtualCardViewModel.cardVisuals.value as HashMap<String?, VirtualCardVisualInfo>?)
                        ?.let { visuals ->
                        val matchingKey =
                            (fragment.virtualCardViewModel.cardItems.value as HashMap<String, CardListItem>?)?.entries?.firstOrNull { entry ->
                                entry.value.number == defaultName
                            }?.key
                        visuals[matchingKey]
                    } ?: VirtualCardVisualInfo("", 0)
                // An empty or null visual name is replaced by the profile name linked to the same
                // cardItems key, keeping the visual's colour. If no profile matches, the name is
                // an empty string.
                if (visualInfo.name.isNullOrEmpty()) {
                    val index =
                        (fragment.virtualCardViewModel.cardProfileIds.value as HashMap<String?, Int>?)?.let { linkMap ->
                            val matchingKey =
                                (fragment.virtualCardViewModel.cardItems.value as HashMap<String, CardListItem>?)?.entries?.firstOrNull { entry ->
                                    entry.value.number == defaultName
                                }?.key
                            linkMap[matchingKey]
                        }
                    val profileName =
                        (fragment.virtualCardViewModel.cardProfiles.value as HashMap<Int?, CardProfile>?)
                            ?.get(index)?.name ?: ""
                    VirtualCardVisualInfo(profileName, visualInfo.color)
                } else {
                    visualInfo
                }
            } catch (e: Exception) {
                // Any exception while resolving gives an empty name with colour 0, so
                // applyVirtualCardInfo is still called and the card progress is still hidden.
                VirtualCardVisualInfo("", 0)
            }
            cardInfoViewModel.applyVirtualCardInfo(info, fragment.requireContext())
            (fragment.activity as FastPayActivity).showCardProgress(false)
        }
    }

    /**
     * Locks or unlocks card swiping and the balance button from the NFC state, then always passes
     * that state to the fragment.
     */
    private fun onScrollStateChanged(value: Any?) {
        val scrollState = value as Int? ?: return
        val fragment = fragment
        try {
            when (scrollState) {
                // The fragment's fail, success and off states and the value 0 unlock input; every
                // other state locks the pager and the balance button, for example while a read is
                // in progress.
                fragment.stateFail, fragment.stateSuccess, fragment.stateOff, 0 -> {
                    fragment.cardScroller.isUserInputEnabled = true
                    fragment.buttonBalance.isClickable = true
                }
                else -> {
                    fragment.cardScroller.isUserInputEnabled = false
                    fragment.buttonBalance.isClickable = false
                }
            }
        } catch (e: Exception) {
        }
        // This call is outside the try, so setNfcState runs even if updating the views failed.
        fragment.setNfcState(scrollState)
    }

    /**
     * A null operation is ignored. Otherwise the shared issue view model gets it, the progress is
     * hidden, and the activity's pending operation is cleared.
     */
    private fun onCardIssued(value: Any?) {
        val issueOperation = value as CardIssueOperation?
        val fragment = fragment
        if (issueOperation != null) {
            fragment.sharedIssueViewModel.setOperation(issueOperation)
            (fragment.requireActivity() as FastPayActivity).showProgress(false)
            (fragment.requireActivity() as FastPayActivity).setPendingOperation(null)
        }
    }

    /**
     * Reloads activity data, clears the error event, and then hands the wrapped exception to the
     * activity.
     */
    private fun onErrorEvent(value: Any?) {
        val errorEvent = value as ViewModelException? ?: return
        val fragment = fragment
        (fragment.activity as FastPayActivity).reloadData()
        (fragment.requireActivity() as FastPayActivity).reloadData()
        // Resetting the LiveData to null stops the same error from being handled again when an
        // observer is reattached; the null emission returns early at the cast above.
        fragment.virtualCardViewModel.errorEvent.value = null
        (fragment.activity as FastPayActivity).handleError(errorEvent.exception)
    }

    /**
     * Gives the adapter's "new" slot its own dot background and every other slot the standard one.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragment = fragment
        try {
            if (fragment.virtualCardAdapter.getItem(position) == "new") {
                tab.view.setBackgroundResource(R.drawable.banner_circle_new_selector)
            } else {
                tab.view.setBackgroundResource(R.drawable.banner_circle_selector)
            }
        } catch (e: Exception) {
            // If the adapter lookup throws, for example on a position it has no item for, the tab
            // falls back to the standard background.
            tab.view.setBackgroundResource(R.drawable.banner_circle_selector)
        }
    }
}
