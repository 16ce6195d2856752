/*
 * Refreshes a VirtualCardViewModel's card profile data in two stages, swallowing any failure other
 * than cancellation at each step. First it runs a CardProfilesSyncer on Dispatchers.IO when the
 * network is allowed. It then builds id-keyed maps of the present profiles and their colours,
 * overlays the view model's pendingRequests and completedRequests, and publishes the maps to
 * extendPricesLive and issuePricesLive. Second, again only when the network is allowed, it fetches
 * the profile list and sets it on profilesLive.
 */
package app.ui

import app.news.sync.CardProfilesSyncer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.virtualcard.CardColor
import ru.cyvezo.transport.virtualcard.CardProfile

suspend fun LoadCardProfilesCoroutine(target: VirtualCardViewModel) {
    // Both stamps are taken before any work, so they record when the refresh started even if every
    // later step fails.
    target.lastRequestTime = System.currentTimeMillis()
    target.lastSyncMs = System.currentTimeMillis()


    try {
        // Any exception after the sync in this block skips publishing the local profile and colour maps.
        if (App.isNetworkAllowed) {
            // Sync failures are ignored so that the local read below still runs; cancellation is
            // rethrown so the coroutine stops.
            try {
                val session = target.cardServices.sessionFactory.createCardSession()
                val syncer = CardProfilesSyncer(true, null, session, null)
                // The syncer is passed as the block, so the sync runs on the IO dispatcher and
                // this call resumes only when the sync finishes.
                withContext(Dispatchers.IO, syncer)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }

        val cm = target.cardServices.sessionFactory.createCardSession()
        val repo = cm.cardWorker
        val present = repo.getPresentCardProfiles()

        val profileMap = HashMap<Int, CardProfile>()
        val colorById = HashMap<Int, CardColor>()
        for (profile in present) {
            profileMap[profile.id] = profile
            // Colours are looked up only for profiles whose colour has an id, and they are keyed
            // by that colour id. For example, a profile with colour id 2 fills colorById[2] only
            // if getCardColor(2) returns non-null.
            if (profile.color?.id != null) {
                val cardColor = target.cardServices.cardWorker.getCardColor(profile.color!!.id)
                if (cardColor != null) {
                    colorById[profile.color!!.id] = cardColor
                }
            }
        }

        // Locally held profiles and colors override the fetched ones
        for (k in target.pendingRequests.keys) {
            // A null value in pendingRequests leaves the fetched profile in place.
            target.pendingRequests[k]?.let { prof -> profileMap[k] = prof }
        }

        val completedCopy = target.completedRequests
        try {
            // Entries from completedRequests replace colours under the same key, which colorById
            // treats as a colour id.
            for (k in completedCopy.keys) {
                completedCopy[k]?.let { col -> colorById[k] = col }
            }
            // Both maps are published only after both overlays are applied, so observers never see
            // a partly merged map.
            target.extendPricesLive.value = profileMap
            target.issuePricesLive.value = colorById
        } catch ( e: Exception) {

        }


    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
    }

    // Without network the function ends here and leaves profilesLive untouched.
    if(!App.isNetworkAllowed) return

    val liveData = target.profilesLive
    val fresh = try {
        val cm = target.cardServices.sessionFactory.createCardSession()
        cm.fetchCardProfilesList()
    } catch ( e: Exception) {
        // A failed fetch returns silently and keeps the previous profilesLive value.
        return
    }

    try {
        liveData.value = fresh
    } catch (e: Exception) {

    }

}
