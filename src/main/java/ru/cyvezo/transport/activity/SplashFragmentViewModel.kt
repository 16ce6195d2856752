package ru.cyvezo.transport.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.coroutines.cancellation.CancellationException

import app.common2.SettingsStore
import app.card.error.StatusException
import app.cards.RegionsListHolder

import ru.cyvezo.transport.App
import ru.cyvezo.transport.WorkersHolder
import ru.cyvezo.transport.api.models.info.RegionItem
import ru.cyvezo.transport.utils.MigrationHelperImpl

class SplashFragmentViewModel(
    val cityExport: WorkersHolder,
    val migrationHelper: MigrationHelperImpl,
    private val regionsHelper: RegionsListHolder
) : ViewModel() {
    val regionsState = MutableLiveData<Any?>()
    @JvmField
    val appReadyState = MutableLiveData(App.isNetworkAllowed)
    /**
     * The same value as appReadyState: the start without an account (splashStartupCoroutine) sets
     * it under this name, the splash reads appReadyState.
     */
    @JvmField
    val initialState = appReadyState
    /**
     * False while the splash loads; true once the start has finished (SplashFragment.finishSplash),
     * when the splash's observer leaves it for the PIN pad, the signup or the main screen
     * (EventObserver kind 3, NewMainActivity.navigate).
     */
    val connectionState = MutableLiveData(false)
    /**
     * What the splash checks once the push token is known (SplashObserver kind 0): true when the
     * stored data must be prepared first (PreloadJob); false, the usual case, goes on with the
     * online start (or offline without a connection).
     */
    val scanState = MutableLiveData(false)
    /**
     * These values are read once when the view model is built; only hceAvailable is refreshed
     * later.
     */
    val migrationRequired = MutableLiveData(migrationHelper.checkMigrateRequired())
    val cardSupportMissing = MutableLiveData(!SettingsStore.isRegistered())
    val hceAvailable = MutableLiveData(SettingsStore.isPinSecure() && SettingsStore.isKeyEmpty())

    suspend fun loadRegions(): List<RegionItem> {
        // Any failure other than cancellation, a non-zero status or missing data all give an empty list, so callers cannot
        // tell an error from no regions.
        return try {
            val response = regionsHelper.regionsListRequest.fetchRegions()
            if (response.status != 0) {
                throw StatusException(response.status)
            }
            response.data?.regions ?: emptyList()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun refreshCardSupport() {
        hceAvailable.value = SettingsStore.isPinSecure() && SettingsStore.isKeyEmpty()
    }
}
