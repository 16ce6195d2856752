/*
 * Fills the view model's two price maps from the profiles of the current transactions. Profiles
 * already in the extend-price map are reused, and the rest are looked up through getCardProfile.
 * Before that lookup, saveCardProfiles runs on a new card session: on first launch for all of
 * them, otherwise only for those getCardProfile did not return. Each profile found goes into
 * pendingRequests under its profile id, and its card color, if any, into completedRequests under
 * the color id. Both maps are then merged into the live data, and any exception is swallowed.
 */
package app.ui

import app.news.sync.CardProfileManager
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.virtualcard.CardProfile

class CardProfilesLoader(
    private val viewModel: VirtualCardViewModel
) {
    suspend operator fun invoke() = try {
        val transactions = viewModel.transactionsLive.value.orEmpty()
        val transactionsAvailable = transactions.isNotEmpty()
        val completedRequests = viewModel.completedRequests
        val pendingRequests = viewModel.pendingRequests
        // With no transactions, both request maps are emptied, so the merge below adds nothing.
        if (!transactionsAvailable) {
            completedRequests.clear()
            pendingRequests.clear()
        } else {
            val profileIds = transactions.mapNotNull { it.profile }
            // Records a profile under its id, and records the color too when getCardColor finds
            // one for the profile's color id.
            fun addResultRequest(profileId: Int, result: CardProfile) {
                pendingRequests[profileId] = result
                val color = viewModel.getCardColor(result.color?.id)
                color?.let { completedRequests[it.id] = color }
            }
            // Profiles already present are reused, the rest still has to be loaded
            val profileIdsToLoad = profileIds
                    .filter { profileId ->
                        val value = viewModel.extendPricesLive.value.orEmpty()[profileId]
                        if (value != null) {
                            addResultRequest(profileId, value)
                            false
                        } else {
                            true
                        }
                    }
            // The flag is cleared before loading, so later calls take the else branch unless
            // something sets it again.
            if (viewModel.isFirstLaunch) {
                viewModel.isFirstLaunch = false
                val sessionDelegate = (viewModel.cardServices.cardWorker.createCardSession() as CardProfileManager)
                sessionDelegate.saveCardProfiles(profileIdsToLoad)
                profileIdsToLoad.forEach { profileId ->
                    viewModel.getCardProfile(profileId)?.let { addResultRequest(profileId, it) }
                }
            } else {
                profileIdsToLoad.filter { profileId ->
                    val result = viewModel.getCardProfile(profileId)
                    if (result != null) {
                        addResultRequest(profileId, result)
                        false
                    } else {
                        true
                    }
                }.also { profileIds ->
                    val sessionDelegate = (viewModel.cardServices.cardWorker.createCardSession()
                            as CardProfileManager)
                    sessionDelegate.saveCardProfiles(profileIds)
                    profileIds.forEach { profileId ->
                        viewModel.getCardProfile(profileId)?.let { addResultRequest(profileId, it) }
                    }
                }
            }
        }
        (viewModel.extendPricesLive.value ?: HashMap()).apply {
            putAll(pendingRequests)
            viewModel.extendPricesLive.value = this
        }
        (viewModel.issuePricesLive).apply liveData@{
            (value ?: HashMap()).apply {
                putAll(completedRequests)
                this@liveData.value = this
            }
        }
    } catch (e: Exception) {
    }
}
