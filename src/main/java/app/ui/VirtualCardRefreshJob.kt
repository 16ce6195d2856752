/*
 * Handles a mode report for one of three session ids: sync, top-up and poll. Each report sets a
 * busy flag, where modes 1, 2 and 5 count for sync and top-up but only mode 2 counts for poll.
 * selectionLive is the OR of the three flags. On an idle sync report, with the feature enabled and
 * attempts left, it picks candidate cards, may reissue, and launches a status check while counting
 * attempts in pendingAction. Once a session goes idle with pendingAction above 0, refreshAll runs,
 * and only the top-up path passes true.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.common2.FeatureFlags as AppFeatures2
import app.common2.SettingsStore as AppSession
import app.ui2.SettingsStore
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import virtualcard.workmanager.SessionIds

internal suspend fun VirtualCardRefreshJob(cardId: String, viewModel: VirtualCardViewModel, mode: Int) {
    val f = viewModel
    if (cardId == SessionIds.syncSessionId()) {
        // For example, mode 3 gives false, which clears the sync flag.
        val z2 = mode == 2 || mode == 1 || mode == 5
        f.isSyncRequested = z2
        f.selectionLive.value = z2 || f.isTopUpRequested || f.isPollRequested
        // pendingAction counts attempts and stops this block once it reaches maxAttempts.
        if (AppFeatures2.isCardModeTwoEnabled() && !f.isSyncRequested && f.pendingAction < f.maxAttempts) {
            VirtualCardViewModel.pollUntilIdle(f)
            if (f.pendingAction > 0) {
                // The 5 s pause applies only from the second attempt on.
                kotlinx.coroutines.delay(5000L)
            }
            val userCardsList = f.cardServices.virtualCipurseCardWorker.getUserCardsList()
            val updatedCardList = listOfNotNull(f.selectedVid)
            // Candidates must be unlocked with status 200; the first attempt also keeps
            // selectedVid even when its status is not outdated.
            val list = if (f.pendingAction == 0) {
                userCardsList.filter { cardNum ->
                    (!App.lock.isCardLocked(cardNum) && f.getCardStatus(cardNum) == 200) &&
                            (updatedCardList.contains(cardNum) || f.isStatusOutdated(cardNum))
                }
            } else {
                userCardsList.filter { cardNum ->
                    (!App.lock.isCardLocked(cardNum) && f.getCardStatus(cardNum) == 200) && f.isStatusOutdated(cardNum)
                }
            }
            val i = f.pendingAction
            // A reissue runs on attempt 1, or on attempt 0 when no candidate exists and the
            // regional local-check setting is on; it is skipped while a top-up is requested.
            if (i == 1 || (i == 0 && list.isEmpty() && SettingsStore.getBoolean(SettingsKeys.getRegionalVCardGroupName(AppSession.regionGroup, AppSession.region), "virtual-card-user-local-check", false))) {
                if (!f.isTopUpRequested) {
                    if (f.pendingAction == 0 && list.isEmpty()) {
                        // Trace: on attempt 0 with an empty list and the setting on, pendingAction
                        // becomes 1 and the increment below is skipped, so refreshAll(false) runs
                        // afterwards.
                        f.pendingAction = 1
                    }
                    f.reissueCard()
                    f.refreshWallet(true)
                    f.syncCards()
                }
            }
            if (!list.isEmpty() || !SettingsStore.getBoolean(SettingsKeys.getRegionalVCardGroupName(AppSession.regionGroup, AppSession.region), "virtual-card-user-local-check", false)) {
                // The count is raised before the status coroutine starts, so the next report sees
                // this attempt.
                f.pendingAction++
                val s = SessionIds.syncSessionId()
                f.viewModelScope.launch {
                    f.VirtualCardStatusCoroutine(list, s)
                }
            }
        }
        // Runs for every sync report, including when the feature check above failed, as long as an
        // attempt has already been counted.
        if (!f.isSyncRequested && f.pendingAction > 0) {
            f.refreshAll(false)
        }
    } else if (cardId == SessionIds.topUpSessionId()) {
        val z2 = mode == 2 || mode == 1 || mode == 5
        f.isTopUpRequested = z2
        f.selectionLive.value = f.isSyncRequested || z2 || f.isPollRequested
        if (!f.isTopUpRequested && f.pendingAction > 0) {
            f.refreshAll(true)
        }
    } else if (cardId == SessionIds.pollSessionId()) {
        val z2 = mode == 2
        f.isPollRequested = z2
        f.selectionLive.value = f.isSyncRequested || f.isTopUpRequested || z2
        if (!f.isPollRequested && f.pendingAction > 0) {
            f.refreshAll(false)
        }
    }
}
