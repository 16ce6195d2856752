/*
 * Polls forever, deciding on each pass whether to start a status request for a filtered batch of
 * virtual cards and then sleeping. The pass reads and writes shared state on the model (isLoading,
 * selectedVid) and reads its timing values cacheLifetimeMs and pollIntervalMs. The loop has no
 * normal exit. The delay sits outside the try block, so cancelling the calling coroutine ends the
 * loop there.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import app.common2.FeatureFlags
import app.common2.SettingsStore as RegionInfo
import app.ui2.SettingsStore
import virtualcard.workmanager.SessionIds
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Периодически запрашивает обновление статусов виртуальных карт
 *
 */
suspend fun refreshCardStatuses(model: VirtualCardViewModel, forceRefresh: Boolean) {
    while (true) {
        try {
            // When the mode flag is off or a top-up is pending, no request is made and the loading
            // flag is cleared.
            if (!FeatureFlags.isCardModeTwoEnabled() || model.isTopUpRequested) {
                model.isLoading = false
            } else {
                // The activity that is cast depends on App.isOnline. A ClassCastException lands in
                // the empty catch, so that pass sends nothing.
                val isResumed = if (App.isOnline) {
                    (App.currentActivity as FastPayActivity).lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                } else {
                    (App.currentActivity as NewMainActivity).lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                }
                // forceRefresh is a parameter, so when it is true it bypasses the resumed check on
                // every pass.
                if (!isResumed && !forceRefresh) {
                    model.isLoading = true
                } else {
                    model.isLoading = false
                    val virtualCards = model.cardServices.cardStorage.getUserCardsList()

                    // Keeps unlocked cards whose status is in -2..2, whose last status is older
                    // than the threshold, or that are the selected card. Example: an online card
                    // with status 200 checked 40 hours ago passes because 40 ≥ 36. abs makes a
                    // future timestamp count by its distance.
                    val vids = virtualCards.filter {
                        !App.lock.isCardLocked(it) &&
                                ((model.getCardStatus(it) in 0..2 || model.getCardStatus(it) in -2..-1) ||
                                        abs(System.currentTimeMillis() - model.cardServices.cardStorage.getCardLastStatusTime(it)) >=
                                        (if (App.isOnline && model.getCardStatus(it) == 200) {
                                            TimeUnit.HOURS.toMillis(36) // 36 часов для статуса 200
                                        } else {
                                            model.cacheLifetimeMs
                                        }) || it == model.selectedVid)
                    }.let { ArrayList(it) }
                    if (vids.isNotEmpty()) {
                        val id = SessionIds.newId()
                        // The request runs concurrently in viewModelScope, and this loop does not
                        // wait for it.
                        model.viewModelScope.launch { model.VirtualCardStatusCoroutine(vids, id) }
                    }
                    // Clearing the selection means a selected card skips the filter only once.
                    model.selectedVid = null
                }
            }
        } catch (_: Exception) {
        }

        // Reads a pipe-separated list of card numbers from the region-specific key. A missing
        // value gives an empty list.
        val lastCardGroup = SettingsStore.getString(SettingsKeys.getRegionalVCardGroupName(RegionInfo.regionGroup, RegionInfo.region), "virtual-card-user-set", null)
        var cardNumbers: MutableList<String> = ArrayList<String>(lastCardGroup?.split("|") ?: emptyList())
        val cardStatuses: MutableList<Int> = ArrayList<Int>()
        for (cardNumber in cardNumbers) {
            cardStatuses.add(model.getCardStatus(cardNumber))
        }

        // Example: statuses [200, 1] include 1, so the short pollIntervalMs is used. selectedVid
        // is non-null here only if the request path above was skipped.
        val nextUpdateDelay =
            if (cardStatuses.find { it in 0..2 || it in -2..-1 } == null && model.selectedVid == null) {
                model.cacheLifetimeMs
            } else {
                model.pollIntervalMs
            }
        delay(nextUpdateDelay)
    }
}
