/*
 * Publishes card profiles and colours, keyed by id, to two LiveData fields, optionally syncing
 * first. A sync runs only when the network is allowed, forceSync is true and more than 15 minutes
 * have passed since lastSyncMs. Profiles come from a fresh card session's worker, and colours are
 * looked up by each profile's colour id. Non-null entries from pendingRequests and
 * completedRequests then override both maps. Cancellation is rethrown and other failures are
 * logged.
 */
package app.ui

import app.news.sync.CardProfilesSyncer
import app.news.sync.CardSession as VirtualCardManager
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.virtualcard.CardColor
import ru.cyvezo.transport.virtualcard.CardProfile
import java.util.concurrent.TimeUnit
import ru.cyvezo.transport.WorkersHolder
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker

internal suspend fun refreshProfilesCoroutine(viewModel: VirtualCardViewModel, forceSync: Boolean) {
    try {
        if (App.isNetworkAllowed && forceSync) {
            // For example, with lastSyncMs 10 minutes ago the difference is 600000 ms, which is
            // under 900000 ms, so no sync runs.
            if (System.currentTimeMillis() - viewModel.lastSyncMs > TimeUnit.MINUTES.toMillis(15)) {
                // The timestamp is stored before syncing, so a failed sync still holds off the
                // next attempt for 15 minutes.
                viewModel.lastSyncMs = System.currentTimeMillis()
                val sf = viewModel.cardServices.sessionFactory
                // Suspends until the sync finishes on the IO dispatcher, so the profiles read
                // below reflect it. A failed sync still publishes the stored profiles.
                try {
                    withContext(
                        Dispatchers.IO,
                        CardProfilesSyncer(
                            true,
                            null,
                            sf.createCardSession() as VirtualCardManager,
                            null
                        )
                    )
                } catch (e: Exception) {
                    // Cancellation is rethrown so the coroutine stops instead of logging it and
                    // going on to publish.
                    if (e is CancellationException) throw e
                    Log.e("refreshProfiles", "Failed to sync card profiles", e)
                }
            }
        }

        val manager = viewModel.cardServices.sessionFactory.createCardSession() as VirtualCardManager
        val presentProfiles = manager.cardWorker.getPresentCardProfiles()
        val profileMap = HashMap<Int, CardProfile>()
        val colorMap = HashMap<Int, CardColor>()

        for (profile in presentProfiles) {
            profileMap[profile.id] = profile
            if (profile.color != null) {
                // getCardColor reads the present profiles again through cardServices.cardWorker.
                // It builds a CardColor from the first profile whose colour id matches, or returns
                // null, in which case no entry is stored.
                val color = viewModel.cardServices.cardWorker.getCardColor(profile.color.id)
                if (color != null) {
                    colorMap[profile.color.id] = color
                }
            }
        }

        // Non-null pending values replace the stored profile with the same id; null values leave
        // it as read.
        for (entry in viewModel.pendingRequests.entries) {
            val value = entry.value
            if (value != null) {
                profileMap[entry.key] = value
            }
        }
        // Completed requests override colours in the same way, keyed by colour id.
        for (entry in viewModel.completedRequests.entries) {
            val value = entry.value
            if (value != null) {
                colorMap[entry.key] = value
            }
        }

        try {
            // Both maps are published even when empty, for example when no profiles are stored.
            viewModel.extendPricesLive.setValue(profileMap)
            viewModel.issuePricesLive.setValue(colorMap)
        } catch (e: Exception) {
            Log.e("refreshProfiles", "Failed to publish card profiles", e)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Log.e("refreshProfiles", "Failed to refresh card profiles", e)
    }
}

/** The stored virtual card data under the name this coroutine uses. */
internal val WorkersHolder.cardWorker: VirtualCipurseCardWorker
    get() = virtualCipurseCardWorker

/** The design of a stored profile by its colour id (the profiles carry their colour). */
internal suspend fun VirtualCipurseCardWorker.getCardColor(colorId: Int): CardColor? =
    getPresentCardProfiles().firstNotNullOfOrNull { profile ->
        profile.color?.takeIf { it.id == colorId }?.let { CardColor(it.id, it.default, it.artwork, it.preview, it.updated) }
    }
